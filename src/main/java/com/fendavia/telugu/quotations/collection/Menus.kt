/*
 * Room entity for the menus table, one row per menu keyed by category_id. Each property maps to
 * the column in its annotation, not to its own name: bgimg feeds descriptionAdd and color_code
 * feeds image. The last four may be null.
 */
package com.fendavia.telugu.quotations.collection

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "menus")
class Menus(
        @PrimaryKey
        @ColumnInfo(name = "category_id")
        var id:Int=0,

        @ColumnInfo(name = "type")
        var typeId:Int=0,

        @ColumnInfo(name = "sub_type")
        var subTypeId:Int=0,

        @ColumnInfo(name = "title_name")
        var name: String = "",

        @ColumnInfo(name = "title_description")
        var description: String = "",

        @ColumnInfo(name = "bgimg")
        var descriptionAdd: String? = "",

        @ColumnInfo(name = "color_code")
        var image: String? = "",

        @ColumnInfo(name = "subscription_type")
        var status: String? = "",

        @ColumnInfo(name = "bookmark", defaultValue = "0")
        var bookmarkStatus: String? = ""
)
