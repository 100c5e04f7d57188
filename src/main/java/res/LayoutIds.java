package res;

import com.tordato.countryradios.R;

/** Layout ids of the preference dialogs. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int EXPANDABLE_LIST = R.layout.dialog_expandable_list;
    public static final int WEB_VIEW = R.layout.dialog_web_view;
}
