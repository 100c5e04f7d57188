package dao;

/**
 * A row of user_selected_entities: an item (station, podcast, episode) the user favourited or played, with when and
 * its place in the user's order.
 */
public class UserSelectedEntity {

    /** The kind of item the id refers to. */
    public enum Type {
        RADIO(0), PODCAST(1), EPISODE(2);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Type fromCode(Integer code) {
            for (Type type : values()) {
                if (code != null && type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /** Why the item is kept. */
    public enum Subtype {
        FAVORITE(0), RECENT(1);

        private final int code;

        Subtype(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private Long id;
    private Integer type;
    private Integer subtype;
    private Long timestamp;
    private Integer n_ord;

    public UserSelectedEntity() {
    }

    public UserSelectedEntity(Long id, Integer type, Integer subtype, Long timestamp, Integer n_ord) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
        this.n_ord = n_ord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Type getEntityType() {
        return Type.fromCode(type);
    }

    public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getN_ord() {
        return n_ord;
    }

    public void setN_ord(Integer n_ord) {
        this.n_ord = n_ord;
    }
}
