/*
 * Mutable data class holding one claim's status, time, denial reason and the claimant's contact
 * details.
 */
package cn.jalrilix.android.bean

/**
 * Every field, open_id included, is nullable, so readers must handle missing values.
 */
data class ClaimDetail(
        var open_id: String?,
        var logo: String?,
        var name: String?,
        var claim_time: String?,
        var claim_status: String?,
        var denial_reason: String?,
        var real_name: String?,
        var job: String?,
        var phone: String?,
        var wechat: String?,
        var email: String?,
        var card: String?
)
