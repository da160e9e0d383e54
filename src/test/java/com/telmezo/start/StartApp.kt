/*
 * Runs as a JUnit test to boot the app under Robolectric and record what it shows. startServer
 * brings up ApiStubServer once for the class and publishes its base URL through a system property
 * before run starts. run creates the notifications service, logs in if asked, starts the chosen
 * activity, then alternates real sleeps with 100 ms of main-looper time, switching to each
 * activity the app starts that can be resolved. At the end it renders the activity's window to a
 * PNG and walks both the view tree and Compose semantics for visible texts, adding those of a
 * showing dialog.
 */
package com.telmezo.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.telmezo.data.managers.UserManager
import com.telmezo.stubs.server.ApiStubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does, against the API stand-in on localhost: the Application (by
 * Robolectric), the notifications service it binds, then the launcher activity of the manifest, or
 * the activity a link resolves to (-Dstart.url=...), or a given class (-Dstart.activity=...).
 * With -Dstart.login=<email>:<password> a user of the stand-in's seed logs in first, through the app's own
 * UserManager as its login form does. Runs -Dstart.seconds (default 10), following the activities started on
 * the way, and saves the screen (target/start/screen.png) and its visible texts (target/start/texts.txt).
 *
 *   mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.url=telmezo://...] [-Dstart.login=alice@example.com:alice-pass]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /**
         * Shared by the static start and stop methods; stopServer tolerates null.
         */
        private var server: ApiStubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            // -Dstart.port picks the port; otherwise 0 is passed to ApiStubServer.start.
            server = ApiStubServer.start(Integer.getInteger("start.port", 0))
            // Set in @BeforeClass, ahead of the Application that Robolectric creates for the test
            // method; the trailing slash is dropped.
            System.setProperty("telmezo.api.url", server!!.baseUrl().removeSuffix("/"))
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Android creates the service the Application binds; Robolectric only records the binding
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName("com.telmezo.android.radio.system.SystemNotificationsService") as Class<android.app.Service>).create()

        System.getProperty("start.login")?.let { login ->
            val users = app.javaClass.getDeclaredField("_userManager").apply { isAccessible = true }.get(app) as UserManager
            // Split at the first colon, so the password may contain colons but the email may not;
            // a value with no colon passes the whole string as both.
            users.authenticateWithCredentials(login.substringBefore(':'), login.substringAfter(':'))
        }

        val url = System.getProperty("start.url")
        val className = System.getProperty("start.activity")
        // start.url wins over start.activity, and the launcher intent is the fallback; the !!
        // fails when the package has no launcher activity.
        val intent = when {
            // setPackage keeps resolution inside this app.
            url != null -> Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
            className != null -> Intent().setClassName(app, className)
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        var activity = start(intent)

        // The default of 10 sets the end 10000 ms from now.
        val end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10)
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100)
            // The real sleep gives background threads time, and idleFor then runs the main-looper
            // tasks due within 100 ms of Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // nextStartedActivity pops one recorded intent per tick; an intent with no component
            // that nothing resolves is dropped.
            shadowOf(activity).nextStartedActivity?.let { next ->
                if (next.component != null || app.packageManager.resolveActivity(next, 0) != null) {
                    activity = start(next)
                }
            }
        }

        val out = File("target/start").apply { mkdirs() }
        // A showing dialog's decor view is used for the extra texts; otherwise the activity's
        // decor view is.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        // The screenshot always draws the activity's decor view, even when a dialog is showing.
        File(out, "screen.png").outputStream().use { screenshot(activity.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf("# " + activity.javaClass.name)
        collectTexts(activity.window.decorView, texts)
        // Dialog texts follow the activity's and are not collected twice when no dialog shows.
        if (root != activity.window.decorView) collectTexts(root, texts)
        File(out, "texts.txt").writeText(texts.joinToString("\n") + "\n")
        println("Started ${activity.javaClass.name}; screen and texts saved under ${out.path}")
    }

    private fun start(intent: Intent): Activity {
        // An implicit intent is made explicit through the package manager; the !! throws when
        // nothing resolves it.
        val resolved = if (intent.component != null) intent else {
            val info = ApplicationProvider.getApplicationContext<android.app.Application>().packageManager.resolveActivity(intent, 0)!!.activityInfo
            Intent(intent).setClassName(info.packageName, info.name)
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(resolved.component!!.className) as Class<Activity>
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, resolved).setup().get()
    }

    private fun screenshot(view: View): Bitmap {
        // At least 1 x 1, since createBitmap rejects a zero width or height, such as that of a
        // view that was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // An invisible or gone view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        // A Compose host keeps its texts in semantics rather than in TextViews, so its semantics
        // tree is walked separately.
        if (view is ViewRootForTest) collectSemantics(view.semanticsOwner.rootSemanticsNode, texts)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    private fun collectSemantics(node: SemanticsNode, texts: MutableList<String>) {
        // Text holds a list of strings, while EditableText holds one.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts.add(it.text) }
        node.children.forEach { collectSemantics(it, texts) }
    }
}
