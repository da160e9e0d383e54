/*
 * Builds its allow-list once, at construction, from the XML resource. After that, each
 * isKnownCaller call only checks the uid and asks the package manager.
 */
package com.telmezo.android.radio.auto

import android.content.Context
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Tells whether a client may browse the media tree: this app, the system, or a package named in
 * the given XML (`<signature package="..."/>` entries) that really belongs to the calling uid.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageManager = context.packageManager
    /**
     * Read in the initializer, so a broken or missing resource fails the constructor.
     */
    private val allowedPackages: Set<String> = readPackages(context, xmlResId)

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        // The app's own uid and the system uid pass whatever package name they claim.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) return true
        if (callingPackage !in allowedPackages) return false
        // The named package must really belong to the calling uid. For example, "a" claimed by a
        // uid owning only "b" is rejected. An unknown uid returns null, which also gives false.
        return packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true
    }

    private fun readPackages(context: Context, xmlResId: Int): Set<String> {
        val packages = HashSet<String>()
        val parser = context.resources.getXml(xmlResId)
        // next() starts moving from the document start. Tags without a package attribute are
        // skipped, and duplicate names collapse in the set.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "signature") {
                parser.getAttributeValue(null, "package")?.let { packages.add(it) }
            }
        }
        return packages
    }
}
