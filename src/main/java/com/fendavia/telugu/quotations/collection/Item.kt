/*
 * Holds one topic's title, icon name and its list of menu strings.
 */
package com.fendavia.telugu.quotations.collection

data class Item(val topic_title: String = "Topic Title", val topic_icon: String = "", val menus:ArrayList<String>)
