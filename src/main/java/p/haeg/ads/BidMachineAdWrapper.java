/*
 * Collects creative details of a BidMachine ad: its creative id, whether it is video, its markup,
 * and whether that markup is VAST or MRAID. populateFromAd is the entry point. It reads the
 * auction result directly and through extractCreativeType. For non-banner formats it then tries
 * the string resolver first and falls back to parseVastMarkup, which digs the markup out of the
 * ad's protobuf rendering configuration. Each step checks with ReflectionUtils.hasClass that the
 * BidMachine classes are present before touching them, and failures are logged rather than thrown.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.explorestack.protobuf.adcom.Ad;

import io.bidmachine.BidMachineAd;
import io.bidmachine.CreativeFormat;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.rendering.Rendering;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import textutils.StringMatcher;

public final class BidMachineAdWrapper extends BaseAdData<Object> {

    @NonNull
    public final AdFormat adFormat;

    @NonNull
    public final BidMachineRequest adRequest;

    @Nullable
    public String creativeId;

    @Nullable
    public AdContentType creativeType;

    @Nullable
    public AdSourceType rendererType;

    @Nullable
    public String markup;

    @Override
    public void clear() {
        // no need for cleanup
    }

    /**
     * The defaults describe an HTML creative rendered as MRAID with an empty id; later lookups
     * overwrite them when they find something.
     */
    public BidMachineAdWrapper(@NonNull AdFormat adFormat, @NonNull BidMachineRequest adRequest) {
        this.adFormat = adFormat;
        this.adRequest = adRequest;
        this.creativeId = "";
        this.creativeType = AdContentType.HTML;
        this.rendererType = AdSourceType.MRAID;
    }

    @Override
    public void populateFromAd(WeakReference<Object> adReference) {
        // Skips the work when StringMatcher.isValid accepts the current creative id, so a wrapper
        // that already holds one is not read again.
        if (StringMatcher.isValid(creativeId)) return;
        if (!ReflectionUtils.hasClass("io.bidmachine.BidMachineAd")) return;
        Object ad = adReference.get();
        BidMachineAd<?, ?, ?, ?, ?, ?> bmAd = ad instanceof BidMachineAd ? (BidMachineAd<?, ?, ?, ?, ?, ?>) ad : null;
        if (bmAd == null) return;

        extractCreativeType(bmAd);
        AuctionResult auctionResult = bmAd.getAuctionResult();
        creativeId = auctionResult != null ? auctionResult.getCreativeId() : null;
        // A missing auction result or creative id is stored as an empty string, never as null.
        creativeId = creativeId == null ? "" : creativeId;
        if (adFormat != AdFormat.BANNER) {
            try {
                // The resolver result is expected to hold a Map keyed by the request key; anything
                // else leaves markupExtracted false and sends control to the protobuf fallback.
                ResolveResult<String> stringInfo = StringResolver.resolve(AdTypeKey.UNCACHEABLE, bmAd, adRequest.getRequestInfo().getKey(), adRequest.getRequestInfo().getMd());
                boolean markupExtracted = false;
                if (stringInfo != null) {
                    Object value = stringInfo.getValue();
                    if (value != null) {
                        Map<?, ?> map = value instanceof Map ? (Map<?, ?>) value : null;
                        Object mapped = map != null ? map.get(adRequest.getRequestInfo().getKey()) : null;
                        markup = mapped instanceof String ? (String) mapped : null;
                        if (markup != null) {
                            // Markup that opens with an XML declaration is treated as VAST; other
                            // markup keeps the MRAID default.
                            if (StringMatcher.startsWith(markup, "<?xml", false, 2, null)) {
                                rendererType = AdSourceType.VAST;
                            }
                            markupExtracted = true;
                        }
                    }
                }
                if (!markupExtracted) {
                    parseVastMarkup(bmAd);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public final void extractCreativeType(@NonNull BidMachineAd<?, ?, ?, ?, ?, ?> bmAd) {
        if (ReflectionUtils.hasClass("io.bidmachine.CreativeFormat")) {
            AuctionResult auctionResult = bmAd.getAuctionResult();
            CreativeFormat creativeFormat = auctionResult != null ? auctionResult.getCreativeFormat() : null;
            // Only the video format changes anything; every other format leaves the creative type
            // as it was, which is HTML by default.
            if (creativeFormat == CreativeFormat.Video) {
                creativeType = AdContentType.VIDEO;
            }
        }
    }

    public final void parseVastMarkup(@NonNull Object bmAd) {
        try {
            if (!ReflectionUtils.hasClass("com.explorestack.protobuf.adcom.Ad")) return;
            if (!ReflectionUtils.hasClass("io.bidmachine.protobuf.AdExtension")) return;
            // Reads the protobuf Ad out of the BidMachine ad, then the AdExtension out of that Ad,
            // each by reflection under its own AdTypeKey.
            final Ad ad = ReflectionFieldReader.create(AdTypeKey.BID_MACHINE_PROTOBUF_AD, Ad.class, bmAd, Integer.valueOf(2));
            final AdExtension adExtension = ReflectionFieldReader.create(AdTypeKey.BID_MACHINE_PROTOBUF_AD_EXTENSION, AdExtension.class, ad, Integer.valueOf(1));
            // Round-trips the extension through its byte form to get a freshly parsed copy.
            final AdExtension protoAdExtension = AdExtension.parseFrom(adExtension != null ? adExtension.toByteArray() : null);
            if (protoAdExtension != null) {
                Rendering renderingConfiguration = protoAdExtension.getRenderingConfiguration();
                if (renderingConfiguration != null) {
                    List<Rendering.Phase> list = renderingConfiguration.getPhasesList();
                    if (list != null) {
                        for (Rendering.Phase phase : list) {
                            final List<Rendering.Phase.ViewComponent> adList = phase != null ? phase.getAdsList() : null;
                            // Only the first view component of each phase is checked, and a later
                            // phase named mraid overwrites markup taken from an earlier one.
                            final Rendering.Phase.ViewComponent viewComponent = adList != null && !adList.isEmpty() ? adList.get(0) : null;
                            if (viewComponent != null) {
                                String name = viewComponent.getName();
                                if (name != null && name.equals("mraid")) {
                                    this.markup = viewComponent.getSource();
                                }
                            }
                        }
                    }
                }
            }
            // Unlike populateFromAd, this sets the renderer both ways, so markup found without an
            // XML declaration is marked MRAID.
            if (markup != null) {
                rendererType = StringMatcher.startsWith(markup, "<?xml", false, 2, null) ? AdSourceType.VAST : AdSourceType.MRAID;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public Void getData() {
        return null;
    }

    @Nullable
    @Override
    public AdContentType getCreativeType() {
        return creativeType;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return markup;
    }

    @Override
    public void clearMarkup() {
        markup = null;
    }

    public final boolean isVast() {
        return rendererType == AdSourceType.VAST;
    }
}
