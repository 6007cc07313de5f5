/*
 * Keeps a list of ClanInfo entries capped at 20 and finds their icons by id.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

public final class IconHistory {
	// Cleared by FriendListScreen.update; nothing reads it.
	public static boolean refreshNeeded;

	private Vector icons;

	public final void addIcon(ClanInfo icon) {
		// At the cap, index 19 is dropped and the new entry goes to the front, so the size stays
		// 20; below the cap, new entries are appended at the end.
		if (this.icons.size() >= 20) {
			this.icons.removeElementAt(19);
			this.icons.insertElementAt(icon, 0);
			return;
		}
		this.icons.addElement(icon);
		GameUtil.log("save icon");
	}

	public IconHistory() {
		this.icons = new Vector();
	}

	/**
	 * Scans the whole list even after a match; any matching id gives true.
	 */
	public final boolean hasIcon(int id) {
		boolean found = false;
		if (this.icons.size() != 0) {
			for (int i = 0;; ++i) {
				if (i >= this.icons.size())
					return found;
				if (((ClanInfo) this.icons.elementAt(i)).id != id)
					continue;
				found = true;
			}
		}

		return found;
	}

	/**
	 * Returns the icon of the first entry with this id, or null when none matches.
	 */
	public final Bitmap getIcon(int id)
    {
      for (int i = 0; ; ++i)
      {
        if (i >= this.icons.size())
          return null;
        ClanInfo entry = (ClanInfo)this.icons.elementAt(i);
        if (entry.id == id)
            return entry.icon;
      }
    }
}
