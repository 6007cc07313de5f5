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
	public Prize(byte type, byte subtype, int amount)
	{
		this.type = type;
		this.subtype = subtype;
		this.amount = amount;
		if (type == 0)
			this.description = 
			Strings.receivedPrefix() + amount 
			+ " item " + BulletType.names[subtype] + ".";
		if (type == 1)
			this.description = Strings.receivedPrefix() + amount + Strings.goldName() + ".";

		if (type == 2)
			this.description = Strings.receivedPrefix() + amount + "XP" + ".";
		if (type == 3)
			this.description = Strings.nothingText();
	}
}
