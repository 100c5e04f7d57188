/*
 * Holds up to three AdTypeKey identifiers that name reflection lookups for a native ad: one for
 * JSON, one for an object and one for a custom object. It gives them value-style equality, hashing
 * and text.
 */
package p.haeg.ads;

public final class AdmobGamNativeAdReflectionIds {

    public final AdTypeKey jsonReflectionId;
    public final AdTypeKey objectReflectionId;
    public final AdTypeKey customObjectReflectionId;

    public AdmobGamNativeAdReflectionIds(AdTypeKey jsonReflectionId, AdTypeKey objectReflectionId, AdTypeKey customObjectReflectionId) {
        this.jsonReflectionId = jsonReflectionId;
        this.objectReflectionId = objectReflectionId;
        this.customObjectReflectionId = customObjectReflectionId;
    }

    /**
     * Use this form when only the JSON lookup exists; the object and custom-object ids are left
     * null, which equals, hashCode and toString all accept.
     */
    public AdmobGamNativeAdReflectionIds(AdTypeKey jsonReflectionId) {
        this(jsonReflectionId, null, null);
    }

    public final AdTypeKey getJsonReflectionId() {
        return jsonReflectionId;
    }

    public final AdTypeKey getObjectReflectionId() {
        return objectReflectionId;
    }

    public final AdTypeKey getCustomObjectReflectionId() {
        return customObjectReflectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdmobGamNativeAdReflectionIds)) {
            return false;
        }
        AdmobGamNativeAdReflectionIds other = (AdmobGamNativeAdReflectionIds) o;
        // Fields are compared by reference identity, not with equals, so two holders match only
        // when each slot holds the very same AdTypeKey instance or both are null.
        if (jsonReflectionId != other.jsonReflectionId) {
            return false;
        }
        if (objectReflectionId != other.objectReflectionId) {
            return false;
        }
        return customObjectReflectionId == other.customObjectReflectionId;
    }

    @Override
    public int hashCode() {
        // Combines the three slots as (json * 31 + object) * 31 + custom, counting a null object
        // or custom slot as 0; for example hashes 5, null and 7 give (5*31 + 0)*31 + 7 = 4812.
        int result = jsonReflectionId.hashCode() * 31;
        result = (result + (objectReflectionId == null ? 0 : objectReflectionId.hashCode())) * 31;
        return result + (customObjectReflectionId != null ? customObjectReflectionId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AdmobGamNativeAdReflectionIds(jsonReflectionId=" + jsonReflectionId + ", objectReflectionId=" + objectReflectionId
                + ", customObjectReflectionId=" + customObjectReflectionId + ")";
    }
}
