/*
 * Base class for per-network ad data holders. It returns null or UNKNOWN defaults for the optional
 * markup, identifier, JSON type, source and markup type queries, and false for isReady. Subclasses
 * override only what their network exposes, and they must implement the creative id and release.
 */
package p.haeg.ads;

public abstract class BaseAdData<T> implements AdDataProvider<T> {

    public AdJsonType getAdJsonType() {
        return null;
    }

    public abstract String getCreativeId();

    public String getAdIdentifier(Object view) {
        return null;
    }

    public String getMraidMarkup() {
        return null;
    }

    public String getVastXml() {
        return null;
    }

    public String getHtmlMarkup() {
        return null;
    }

    public abstract void release();

    public boolean isReady() {
        return false;
    }

    public AdSourceType getSourceType() {
        return AdSourceType.UNKNOWN;
    }

    public AdContentType getMarkupType() {
        return AdContentType.UNKNOWN;
    }

}
