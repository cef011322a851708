// A stand-in for Google Analytics' HitBuilders (play-services-analytics is not served by the Maven
// registry): builders of the hit parameters a Tracker stand-in logs.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Keys here are plain names such as "hitType", unlike Google Analytics, whose builders use
     * keys such as "&t", "&ec" and "&ea".
     */
    protected static class HitBuilder<T extends HitBuilder<T>> {
        final Map<String, String> mParameters = new HashMap<>();

        @SuppressWarnings("unchecked")
        T set(final String pName, final String pValue) {
            mParameters.put(pName, pValue);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParameters);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("hitType", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("hitType", "event");
        }

        public EventBuilder setCategory(final String pCategory) {
            return set("category", pCategory);
        }

        public EventBuilder setAction(final String pAction) {
            return set("action", pAction);
        }
    }
}
