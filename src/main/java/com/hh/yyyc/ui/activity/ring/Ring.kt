/*
 * A plain data holder for one ring: every field is a String that defaults to empty, including the
 * count, duration and like flag.
 */
package com.hh.yyyc.ui.activity.ring

class Ring {
    var id: String = ""
    var muDesc: String = ""
    var audioUrl: String = ""
    var muImg: String = ""
    var listenCount: String = ""
    var signer: String = ""
    var muTitle: String = ""
    var muType: String = ""
    var isLike: String = ""
    var duration: String = ""
}
