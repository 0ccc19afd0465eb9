package model

import org.junit.Assert.assertEquals
import org.junit.Test

class AppLinkResolverTest {
    @Test
    fun widgetHeightIsTwoCellsRoundedToWholePixels() {
        // Two cells make 110 dp, while one cell makes 40 dp, not half of that.
        assertEquals(110.0, AppLinkResolver.widgetHeight(3.0, 2), 0.0)
        // 110 dp at 2.75 is 302.5 px: rounded to 303 px, i.e. 110.18 dp.
        assertEquals(303.0, AppLinkResolver.widgetHeight(2.75, 2) * 2.75, 1e-9)
        assertEquals(40.0, AppLinkResolver.widgetHeight(1.0, 1), 0.0)
    }
}
