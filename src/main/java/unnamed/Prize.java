package unnamed;

// day la mot phan thuong
public final class Prize
{
	byte type; // tien bac, item gi do
	byte subtype; // kieu item
	int amount; // so luong
	public String description;

	/**
	 * Type 0 is an item whose subtype indexes BulletType.names, 1 gold, 2 XP, 3 nothing. Any other
	 * type leaves description null.
	 */
	public Prize(byte t, byte st, int amt)
	{
		this.type = t;
		this.subtype = st;
		this.amount = amt;
		if (t == 0)
			this.description = 
			Strings.receivedPrefix() + amt 
			+ " item " + BulletType.names[st] + ".";
		if (t == 1)
			this.description = Strings.receivedPrefix() + amt + Strings.goldName() + ".";

		if (t == 2)
			this.description = Strings.receivedPrefix() + amt + "XP" + ".";
		if (t == 3)
			this.description = Strings.nothingText();
	}
}
