/*
 * Models a card as a rank value and a suit type packed into id = value*10 + type, which equality
 * and hashing use. Cards sort by suit, then rank with the ace after the king. A card beats another
 * when it is bigger and is either a spade or of the same suit.
 */
package telrafen.batakonline;

public class Card implements Comparable<Card> {
	public static final int CLUBS=0;
	public static final int DIAMOND=1;
	public static final int HEART=2;
	public static final int SPADE=3;
	public int value;
	public int type;
	public int id;
	
	public Card(int v, int t)
	{
		value=v;
		type=t;
		// Queen of hearts (12, 2) gives id 122, and Card(122) recovers 122/10 = 12 and 122%10 = 2.
		id=v*10+t;
	}
	
	public Card(int id)
	{
		this.id=id;
		value=id/10;
		type=id%10;
	}
	
	public boolean equals(Object obj)
	{
		Card c=(Card)obj;
		return id==c.id;
	}
	
	public int hashCode()
	{
		return id;
	}
	
	public String toString()
	{
		return value+" "+type;
	}
	
	public int compareTo(Card obj)
	{
		return this.calcVal()-obj.calcVal();
	}
	int calcVal()
	{
		// Suits count in hundreds: the hearts king gives 213 and the hearts ace 214, and any spade
		// outranks every other suit.
		int val=type*100+value;
		
		if(value==1)
		{
			val+=13; //ace comes after king
		}
		return val;
	}
	
	public boolean bigger(Card c)
	{
		return this.compareTo(c)>0;
	}

	public boolean beats(Card c)
	{
		return bigger(c) && (type==SPADE || type==c.type);
	}
}
