// Stand-in for Umeng share's ShareBoardConfig (com.umeng.socialize, not served by any registry): how
// ShareAction.open shows the board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_CENTER = 0;
    public static final int SHAREBOARD_POSITION_BOTTOM = 1;
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public int position = SHAREBOARD_POSITION_CENTER;
    /**
     * Stored but never read by ShareAction.open, so the shape changes nothing here, unlike in
     * Umeng.
     */
    public int menuItemBackgroundShape = BG_SHAPE_NONE;
    public boolean cancelButtonVisible;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }

    public void setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
    }
}
