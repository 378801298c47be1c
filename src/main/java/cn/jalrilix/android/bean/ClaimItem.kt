/*
 * Mutable data class with every field of ClaimDetail plus claim_id, introduce and remark.
 */
package cn.jalrilix.android.bean

/**
 * Only open_id is non-null; data class equality compares all fifteen fields, so two items sharing
 * open_id can still differ.
 */
data class ClaimItem(
        var open_id: String,
        var name: String?,
        var logo: String?,
        var claim_time: String?,
        var claim_status: String?,
        var denial_reason: String?,
        var real_name: String?,
        var job: String?,
        var phone: String?,
        var wechat: String?,
        var email: String?,
        var card: String?,
        var claim_id: String?,
        var introduce:String?,
        var remark:String?
)
