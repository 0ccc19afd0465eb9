/*
 * The tools a widget can open, each with a display label and icon; declaration order sets
 * OpenAppData's four default slots.
 */
package model

import androidx.annotation.DrawableRes
import com.renlabex.nsbox.R

enum class AppType(val label: String, @DrawableRes val iconRes: Int) {
    BANK_CARD_LOCATION("银行卡归属地", R.drawable.app_bank_card_location),
    APK_ANALYZE("APK分析", R.drawable.app_apk_analyze),
    QR_CODE_DECODE("二维码识别", R.drawable.app_qr_code_decode),
    VIDEO_PLAYER("视频播放", R.drawable.app_video_player),
}
