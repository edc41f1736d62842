package auto.awt;

public interface DiaAble extends KeyManagerAble
{	
	String getCaption();
	void setCaption(String caption);
	String getValue();
	void setOptions(String options);
	String getOptions();
	void setValue(String text);
	void setSelect(boolean select);
	/**
	 * The implementing component supplies its own menu, not the hosting dialog.
	 */
	String getOwnMenu(); // This class has the menu not the dialog
}
