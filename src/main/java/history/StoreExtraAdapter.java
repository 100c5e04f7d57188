package history;

import dao.UserSelectedEntity;

/** Something the user can keep as a favourite or find among recents: stored by its kind and id. */
public interface StoreExtraAdapter {
    UserSelectedEntity.Type getSelectedEntityType();

    long getObjectId();
}
