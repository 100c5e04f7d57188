package app.autostart

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class HuaweiAutostartPolicyTest {
    @Test
    fun enableTurnsItOnAndOnlyAHuaweiDeviceTurnsItOff() {
        val policy = HuaweiAutostartPolicy(RuntimeEnvironment.getApplication())
        assertFalse(policy.isEnabled)
        policy.enable()
        assertTrue(policy.isEnabled)

        ShadowBuild.setManufacturer("Google")
        policy.disableIfHuawei()
        assertTrue(policy.isEnabled)

        ShadowBuild.setManufacturer("HUAWEI")
        policy.disableIfHuawei()
        assertFalse(policy.isEnabled)
    }
}
