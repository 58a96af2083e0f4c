/*
 * Holds one user's name, status, points and device, set once by the constructor.
 */
package telrafen.batakonline;

public class Player
{	
	String name;
	int status;
	int points;
	String device;
	
	public Player(String n, int stat, int pt,String dev)
	{
		name=n;
		status=stat;
		points=pt;
		device=dev;
	}	
}
