package com.fendavia.telugu.quotations.collection

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for the TOPICS table, one row a topic (category) of quotations.
 */
@Entity(tableName = "TOPICS")
class Topics(
        @PrimaryKey
        @ColumnInfo(name = "TOPIC_ID")
        var topicId: Int = 0,

        @ColumnInfo(name = "TOPIC_NAME")
        var topicName: String = "",

        @ColumnInfo(name = "STATUS")
        var status: String = "",

        @ColumnInfo(name = "IMAGE_NAME")
        var imageName: String? = ""
)
