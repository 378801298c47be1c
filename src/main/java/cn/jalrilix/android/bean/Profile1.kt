/*
 * Holds profile text fields plus the investor_tend string list; all nullable, and equality
 * compares every property, list contents included.
 */
package cn.jalrilix.android.bean

import java.util.ArrayList

data class Profile1(
    var uid: String?,
    var name: String?,
    var avatar: String?,
    var com: String?,
    var job: String?,
    var identity: String?,
    var city: String?,
    var cert_type_name: String?,
    var investor_tend: ArrayList<String>?,
    var bottom_button: String?,
    var contact_accid: String?
)
