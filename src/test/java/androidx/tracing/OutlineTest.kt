/*
 * Calls the static helpers of Trace$$ExternalSyntheticApiModelOutline0 on a real
 * BitmapFactory.Options and a real EditorInfo, then checks which fields ended up holding the
 * passed values. Robolectric supplies the framework classes, so no device is needed.
 */
package androidx.tracing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutlineTest {
    @Test
    fun eachHelperWritesTheFieldItNames() {
        val options = BitmapFactory.Options()
        val requested = ColorSpace.get(ColorSpace.Named.SRGB)
        // Two different named spaces are used so each can only match its own field. assertSame
        // then checks identity, not equality, which works because ColorSpace.get returns shared
        // instances.
        val decoded = ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
        `Trace$$ExternalSyntheticApiModelOutline0`.m(options, Bitmap.Config.RGB_565)
        `Trace$$ExternalSyntheticApiModelOutline0`.m(options, requested)
        `Trace$$ExternalSyntheticApiModelOutline0`.`m$1`(options, decoded)
        assertEquals(Bitmap.Config.RGB_565, options.outConfig)
        // inPreferredConfig must keep its ARGB_8888 default. This proves the RGB_565 value reached
        // outConfig and no other Config field.
        assertEquals(Bitmap.Config.ARGB_8888, options.inPreferredConfig)
        assertSame(requested, options.inPreferredColorSpace)
        assertSame(decoded, options.outColorSpace)

        val editorInfo = EditorInfo()
        // The field starts null, so the later check can only pass if the array was written.
        assertNull(editorInfo.contentMimeTypes)
        `Trace$$ExternalSyntheticApiModelOutline0`.m(editorInfo, arrayOf("image/png"))
        assertArrayEquals(arrayOf("image/png"), editorInfo.contentMimeTypes)
    }
}
