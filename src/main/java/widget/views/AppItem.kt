/*
 * A stateless Compose row for picking a tool: the caller decides isSelected and handles taps
 * through onClick.
 */
package widget.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import model.AppType

/**
 * One tool: its icon and label, tinted and ticked when selected.
 */
@Composable
fun AppItem(appType: AppType, onClick: () -> Unit, isSelected: Boolean = false) {
    // clickable precedes padding, so taps land anywhere in the row including its 16 by 12 dp
    // padding, and background likewise fills that whole area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) Color(0xFFE3EEFE) else Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description; the label next to it names the tool.
        Image(
            painter = painterResource(id = appType.iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // weight(1f) gives the label all leftover width, which pushes the check mark to the row's
        // end.
        Text(appType.label, modifier = Modifier.weight(1f), color = Color.Black, fontSize = 15.sp)
        if (isSelected) {
            Text("✓", color = Color(0xFF3A8AF6), fontSize = 15.sp)
        }
    }
}
