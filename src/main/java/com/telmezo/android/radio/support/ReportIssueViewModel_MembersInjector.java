/*
 * Offers static setters that assign an event bus, a user manager and a support manager to a
 * ReportIssueViewModel, one field per call. The calls are independent of each other, so any order
 * works, and none of them checks its argument for null.
 */
package com.telmezo.android.radio.support;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class ReportIssueViewModel_MembersInjector implements MembersInjector<ReportIssueViewModel> {
    public static void injectBus(ReportIssueViewModel instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectUserManager(ReportIssueViewModel instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectSupportManager(ReportIssueViewModel instance,
            SupportManager supportManager) {
        instance.supportManager = supportManager;
    }
}
