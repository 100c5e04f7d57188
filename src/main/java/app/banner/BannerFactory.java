/*
 * Declares the factory contract for banner ads. Subclasses implement create to build a j_2 from a
 * context, an error-logging flag, a banner size and a paid-event callback. ContainerHolder wraps
 * the ViewGroup that hosts a banner.
 */
package app.banner;

import Me.j_2;

import adevents.PaidEventCallback;

import adsizes.BannerSize;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BannerFactory {

    public abstract j_2 create(Context context, Boolean logErrors, BannerSize adSize, PaidEventCallback paidEvent);

    public static final class ContainerHolder {
        /**
         * This is set once in the constructor, and getContainer returns this same reference.
         */
        public final ViewGroup container;

        public ContainerHolder(ViewGroup container) {
            this.container = container;
        }

        public final ViewGroup getContainer() {
            return this.container;
        }
    }
}
