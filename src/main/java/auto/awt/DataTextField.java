/*
 * A text field that rewrites its own content as the user types, in plain, date or numeric mode,
 * the numeric mode having optional fixed decimals and thousands separators. textValueChanged
 * normalizes the shown text and caret on every change, while setParsedText turns a canonical value
 * (yyyymmdd for dates, bare digits for numbers) into display form and getParsedText reverses it.
 * The decimal, separator and date characters start as 'a', meaning not yet derived, and are taken
 * from the locale by setDecimal, setSeparator and setDate. getOptions and setOptions carry the
 * settings as a semicolon list, and a permanent focus loss validates with isRightValue before
 * firing an ActionEvent or taking focus back.
 */
package auto.awt;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class DataTextField extends ExtTextField implements TextListener,DiaAble
{
/**
 * When true, paint draws selection marks over the field; setSelect repaints so the change shows at
 * once.
 */
boolean selected=false;

public void setSelect(boolean flag)
{
	selected=flag;
	repaint();        	
}

public String getOwnMenu()
{
	return null;
}


public String getCaption()
{
	return caption;
}

public void setCaption(String value)
{
	super.setCaption(value);
}

/**
 * Value exchange uses the canonical parsed form, so a date is passed as yyyymmdd and a number
 * without decimal character or separators.
 */
public void setValue(String se)
{
	setParsedText(se);
}
public String getValue()
{
	return getParsedText();
}


/**
 * Every entry is written with a leading ';' that is cut off at the end; since editable is always
 * appended the result is never empty, e.g. "maxlength=10;numeric;decimal=2;editable=1".
 */
public String getOptions()
{
	String back="";
	if (maxlength!=64000) back=back+";maxlength="+maxlength;

	if (minlength!=0) back=back+";minlength="+minlength;
	if (isSeparator) back=back+";separator";
	if (isDate) back=back+";date";
	if (isnumeric) back=back+";numeric";
	if (decimal!=0) back=back+";decimal="+decimal;
	if (explicitDeciChar) back=back+";decichar="+decichar;
	
	if (isRight) back=back+";right";
	
	if (echoCharIsSet()) back=back+";echochar="+getEchoChar();
              
 	if (alwaysAction) back=back+";alwaystoprocess";
 	if (isMinValue) back=back+";minValue="+minValue;
 	if (isMaxValue) back=back+";maxValue="+maxValue;
 	if(borderMode==OUTSIDE) back=back+";outside";
 	back=back+";editable="+(isEditable?"1":"0");

	
 	if (back.length()>0)
 		back=back.substring(1);	
	
	return back;
}

/**
 * Flags are only switched on here, except alwaysAction, which is cleared when the list lacks
 * alwaystoprocess; numeric values go through Integer.parseInt and throw NumberFormatException on
 * non-digits.
 */
public void setOptions(String se)
{
	StringInterpreter optionen=new StringInterpreter(se,true,true);
	if (optionen.isVariable("numeric")) isnumeric=true;
	if (optionen.isVariable("separator")) setSeparator(true);
	if (optionen.isVariable("date")) setDate(true);
	// The first character of the value is used, so an empty echochar value throws
	// StringIndexOutOfBoundsException.
	if (optionen.isVariable("echochar")) {char echochar=optionen.getVariableValue("echochar").charAt(0); setEchoChar(echochar);}

	if (optionen.isVariable("maxlength")) maxlength=Integer.parseInt(optionen.getVariableValue("maxlength"));
	if (optionen.isVariable("minlength")) minlength=Integer.parseInt(optionen.getVariableValue("minlength"));
	if (optionen.isVariable("decimal")) setDecimal(Integer.parseInt(optionen.getVariableValue("decimal")));
	if (optionen.isVariable("editable")) isEditable=Integer.parseInt(optionen.getVariableValue("editable"))==1;
	if (optionen.isVariable("decichar"))
	{
		// The value is read before decichar changes and written back after, so the shown text is
		// rebuilt with the new decimal character.
		String zw=getParsedText();
		explicitDeciChar=true;
		decichar=optionen.getVariableValue("decichar").charAt(0);
		setParsedText(zw);
	}
	if (optionen.isVariable("minvalue"))
	{
		minValue=optionen.getVariableValue("minvalue");isMinValue=true;
	}
	if (optionen.isVariable("maxvalue"))
	{
		maxValue=optionen.getVariableValue("maxvalue");isMaxValue=true;
	}

	if (optionen.isVariable("inside")) borderMode=INSIDE;
	if (optionen.isVariable("outside")) borderMode=OUTSIDE;

	
	if (optionen.isVariable("right")) setRight(true);
	alwaysAction=optionen.isVariable("alwaystoprocess");
	// Run last because maxlength may have changed above.
	checkScroll();

}
                            
void checkScroll()
{
	doScroll=maxlength>this.col;
}

/**
 * In date mode, releasing 'h' or 'H' replaces the content with today as yyyymmdd, padding month
 * and day to two digits, so month 3 becomes "03".
 */
static class KeyLis extends KeyAdapter
{
	private final DataTextField text;
	KeyLis(DataTextField te) {text=te;}
	
	public void keyReleased(KeyEvent e)
	{
		if (text.isDate&Character.toLowerCase(e.getKeyChar())=='h')
		{
			Calendar cal=Calendar.getInstance();
			int month=cal.get(Calendar.MONTH)+1;
			int day=cal.get(Calendar.DAY_OF_MONTH);
			text.setParsedText(""+cal.get(Calendar.YEAR)+(month<10?"0":"")+month+(day<10?"0":"")+day);			
		}
	}
}

/**
 * Pairs a date part (DAY, MONTH or YEAR) with its position in a formatted sample date, so setDate
 * can sort parts by position.
 */
class Pair
{
	int w1=0;
	int w2;
	Pair(int a1,int a2)
	{
		w1=a1;w2=a2;
	}
}

int sCount(String se,char z)
{
	return sCount(se,z,0);
}

/**
 * Counts occurrences of z at or after pos; for "1.2.3" and '.' from 0 the result is 2.
 */
int sCount(String se,char z,int pos)
{
	int back=0;
	while (se.indexOf(z,pos)!=-1)
	{
		pos=se.indexOf(z,pos)+1;
		back++;
	}
	return back;
}

/**
 * The position is clamped by sGood, so a position past the end removes the last character; on an
 * empty string sGood yields -1 and substring throws.
 */
String sDel(String se,int pos,int len)
{

	pos=sGood(se,pos);
	return se.substring(0,pos)+se.substring(pos+len);
}

/**
 * Because sGood clamps to length-1, the character can never be appended; sInsert("12",5,'x') gives
 * "1x2". An empty string yields just the character.
 */
String sInsert(String se,int pos,char wc)
{	

	pos=sGood(se,pos);
	String back;
	if (se.length()==0)
		back=""+wc;
	else
		back=se.substring(0,pos)+wc+se.substring(pos);
	return back;
}

/**
 * Clamps into 0..length-1; for an empty string this returns -1.
 */
int sGood(String se,int pos)
{
	if (pos<0) pos=0;
	if (pos>se.length()-1) pos=se.length()-1;
	return pos;
}

/**
 * Only '.' and ',' are handled: each occurrence of the other one is replaced, so "1,5" with '.'
 * becomes "1.5"; any other szeich returns the input unchanged.
 */
String transformDoubleChar(String se,char szeich)
{
	if ((szeich=='.')|(szeich==','))	
	{
		char oldChar;
		if (szeich=='.')
			oldChar=',';
		else oldChar='.';
		StringBuffer back=new StringBuffer();
		for(int i=0;i<se.length();i++)
			if (se.charAt(i)==oldChar)
				back.append(szeich);
			else
				back.append(se.charAt(i));
		return back.toString();
	} else return se;
}

/**
 * Works on a copy of the text and the caret in pos, and calls setText only when the result differs
 * from the current text.
 */
public void textValueChanged(TextEvent e)
{
	cursoractiv=true;
	String te=getText();
	String oldText=te;
	pos=getCaretPosition();
	if (isDate)
	{
		te=te.trim();
		// trim removes blanks at both ends, so the caret moves back by the total removed: "  1.2."
		// with caret 4 gives length 4 and pos 4-6+4=2.
		pos=pos-gettext().length()+te.length(); //für führende blanks
		te=transformDoubleChar(te,datechar);
		int cou=sCount(te,datechar);
		// Fewer than two separators are padded at the end ("12" becomes "12.." with '.'); with
		// more, the separator before the caret is deleted if there is one, otherwise the last
		// separator.
		if (cou<2) for(int i=0;i<2-cou;i++) te=te+datechar;
			else
				while (cou>2)
				{
					if (te.charAt(sGood(te,pos-1))!=datechar)
						pos=te.lastIndexOf(datechar)+1;
					te=sDel(te,pos-1,1);
					cou=sCount(te,datechar);
				}
			// Scanning from the end keeps the remaining indexes valid while characters are
			// deleted.
			for(int i=te.length()-1;i>=0;i--) //Zeichen, die nicht zum Datumsformat gehören werden entfernt
				if ((te.charAt(i)!=datechar)&(!Character.isDigit(te.charAt(i)))) //Nur Zahlen und datechar zugelassen
				{
					if (pos>i) pos=pos-1;
					te=sDel(te,i,1);
				}
			// Separators at or after the caret tell which field holds it: two mean the first
			// field, none the third; dateFormat maps that field to DAY, MONTH or YEAR.
			int mf=2-sCount(te,datechar,pos);
			if (pos>=0)
			{
				int start=pos; //Beginn des Eintrags, in dem der Cursor steht
				while ((start>0)&(te.charAt(sGood(te,start-1))!=datechar)) start--;
				int s1=te.indexOf(datechar,start);
				if (s1==-1)
					s1=te.length()-1;
					else s1=s1-1;
				int ll=s1-start+1; //ll=Länge des Eintrags, mf=Art des Eintrags
				// A field is too long past 2 digits for day or month and past 4 for year.
				if ((dateFormat[mf]!=YEAR)&(ll>2)|(dateFormat[mf]==YEAR)&(ll>4))
				{
					// A three-digit field that is not the last gets the following separator moved
					// one left: "123.4." becomes "12.34." and the caret follows; otherwise the
					// character before the caret is dropped.
					if ((s1!=te.length()-1)&(ll==3)) // korrigierbar durch Verschieben des datechar
					{
						te=sDel(te,s1+1,1);
						te=sInsert(te,s1,datechar);
						pos=pos+1;
					}
					else
					{
						pos=pos-1;
						te=sDel(te,pos,1);
					}
				}
			}
	} else
		if (isnumeric)
		{
			int h;
			while ((te.length()>0)&&(te.charAt(0)==' '))
			{te=te.substring(1);
			 if (pos>0) pos--;
			}
			// With separators on, both '.' and ',' may be meaningful, so they are converted only
			// without separators.
			if (!isSeparator) te=transformDoubleChar(te,decichar);
			// Any character other than a digit or a leading '-' is removed, separators included;
			// they are inserted again below.
			for(int i=0;i<te.length();i++) if ((!Character.isDigit(te.charAt(i)))&(!(te.substring(i,i+1).equals("-")&(i==0)))) //Nur Zahlen bzw. Minus am Beginn zugelassen
			{

				// Only the last decimal character survives, and only when decimal>0; for an
				// earlier one the caret jumps after the later one before this one is deleted.
				if (te.charAt(i)==decichar) //es wurde zuviel decichars eingegeben, man springt ans Ende
					if (te.indexOf(decichar,i+1)==-1)
						{if (decimal>0) continue;} //wenn kein weiteres im String (und Dezimalen definiert sind), wird es nicht gelöscht
					else pos=te.indexOf(decichar,i+1)+1;

				te=te.substring(0,i)+te.substring(i+1); //nur ein decichar zulassen
				pos--;
				i--;
			}
			if (decimal>0) te=checkDecimality(te);
			// Separators go in every three digits left of the decimal character, right to left,
			// but not right after a leading '-': "1234567" gives "1,234,567" with ','; the caret
			// moves right for insertions before it.
			if (isSeparator)
			{
				h=te.indexOf(decichar);
				if (h==-1) h=te.length();
				while (h>3)
				{
					h=h-3;
					if (te.charAt(h-1)!='-')	{
						if (h<pos) {pos++;
						}
						te=sInsert(te,h,sepachar);
					}
				}
			}
		}
	// Text is cut to maxlength and the caret kept inside it.
	if(pos>=maxlength) pos=maxlength-1;
	if (te.length()>maxlength)
			te=te.substring(0,maxlength);
	if (!te.equals(oldText)){
		setText(te);
		// The caret is set to 0 first, so a caret of 0 or below ends at the start.
		setCaretPosition(0);
		if (pos>0)setCaretPosition(pos);
	}
cursoractiv=false;
}

/**
 * Forces exactly decimal digits after decichar; with decimal=2, "12345" gives "123.45", "5" gives
 * "5." then "5.00", and "1.234" gives "1.23". Text over maxlength loses leading characters and pos
 * moves back by that many.
 */
String checkDecimality(String te)
{
	int h=te.indexOf(decichar);
	if (h==-1)
	{
		if (te.length()>decimal)
			te=te.substring(0,te.length()-decimal)+decichar+te.substring(te.length()-decimal);
		else
			te=te+decichar;
	}
	h=te.length()-te.indexOf(decichar)-1; //hat ein decichar
	if (h<decimal) while(h<decimal)
	{
		te=te+"0";
		h++;
	}
	if (h>decimal)
		te=te.substring(0,te.length()-(h-decimal)); //letze 0-n Zeichen löschen
	if (te.length()>maxlength)
		{pos=pos-(te.length()-maxlength);
		 te=te.substring(te.length()-maxlength);
		}

	return te;
}



/**
 * Static, so it applies to every instance; while true, isRightValue accepts any content.
 */
public static boolean diaEditMode=false;

String oldText="";
   public int minlength=0;
   public int maxlength=64000;
   public boolean isnumeric;
   public boolean isDate;
   public boolean isSeparator;
   public int decimal;
   boolean explicitDeciChar;
   char decichar;
   char sepachar;
   char datechar;
   int[] dateFormat=new int[3]; //DAY ist der Index des Tages, YEAR ist der Index des Jahres [1.2.3 oder 2.3.1]
   int[] dateValue=new int[3];											 	  //MONTH ist der Index des Monats
   //Die Zuordnung zu den Arrays dateFormat bzw dateValue erfolgt in setDate()
   boolean cursoractiv;
   /**
    * Working caret shared by textValueChanged and checkDecimality.
    */
   int pos;
   /**
    * Index values into dateValue, also stored in dateFormat to map display fields to date parts.
    */
   final int DAY=0;
   final int MONTH=1;
   final int YEAR=2;

   final int INSIDE=0;
   final int OUTSIDE=1;

   int borderMode=INSIDE;

   boolean isMinValue=false,isMaxValue=false;
   String minValue="",maxValue="";

   boolean alwaysAction=false;

/**
 * Snapshot that focusLost compares with to detect a change.
 */
public void focusGained(FocusEvent e)
{
	super.focusGained(e);
	oldText=getParsedText();
}


/**
 * Löst ein ActionEvent aus, wenn der Text geändert wurde (oder immer bei alwaystoprocess)
 * und gültig ist; bei ungültigem Wert wird der Fokus zurückgeholt.
 */
public void focusLost(FocusEvent e)
{
	super.focusLost(e);
	// Temporary focus losses skip validation and the event, leaving oldText as it was.
	if (!e.isTemporary())
		if (alwaysAction|!oldText.equals(getParsedText()))
			if (isRightValue())
				processEvent(new ActionEvent(this,0,getParsedText()));
			else
				requestFocus();
}

/**
 * Left-pads with zeros to the given width: str(7,2) gives "07"; longer numbers stay as they are.
 */
String str(int z,int stellen)
{
	String back=""+z;
	while (back.length()<stellen) back="0"+back;
	return back;
}

/**
 * Every sepachar is removed before the text is handed to Float.valueOf.
 */
float getNumeric(String te)
{
	int h;
	while ((h=te.indexOf(sepachar))!=-1)
		te=te.substring(0,h)+te.substring(h+1,te.length());
	return Float.valueOf(te).floatValue();
}

/**
 * Splits the shown text at datechar into three fields and stores field i at
 * dateValue[dateFormat[i]]; missing or empty fields become 0, so "4.3." in day-month-year order
 * gives day 4, month 3, year 0.
 */
void fillDateValues()
{
	String te=gettext();
	int aktPos=0;
	for(int i=0;i<3;i++)
	{
		int naechsterTrenner=te.indexOf(datechar,aktPos);
		if (naechsterTrenner==-1) naechsterTrenner=te.length();
		String aktval=te.substring(aktPos,naechsterTrenner);
		if (aktval.length()==0) aktval="0";
		dateValue[dateFormat[i]]=Integer.parseInt(aktval);
		aktPos=naechsterTrenner+1;
	}
}

/**
 * Dates become yyyymmdd from dateValue; numeric text loses its decimal character and separators,
 * so "1,234.50" with decimal 2 gives "123450".
 */
public String getParsedText()
{
  String back=gettext();
  if (isDate)
  {
	fillDateValues();
//	dateValue ist nach fillDateValues geladen
//	jjjjmmdd
	// a two-digit year lies in the current century, as isRightValue takes it
	if (((dateValue[2]<100)&!((dateValue[0]==0)&(dateValue[1]==0)))) dateValue[2]=dateValue[2]+(Calendar.getInstance().get(Calendar.YEAR)/100)*100;
    back=str(dateValue[2],4)+str(dateValue[1],2)+str(dateValue[0],2);
  }

  if ((isnumeric) & (decimal>0)&((back.indexOf(decichar))!=-1))
    back=sDel(back,back.indexOf(decichar),1);

  if ((isnumeric) & isSeparator)
  {
	  while ((back.indexOf(sepachar))!=-1)
		  back=sDel(back,back.indexOf(sepachar),1);
  }

  return back;
}

String str(int z)
{
	return String.valueOf(z);
}

/**
 * An all-zero day and month with a year divisible by 100 counts as an empty, valid date. Otherwise
 * month must be 1..12 and day at least 1 and within the month, with 29 February only in Gregorian
 * leap years. A valid two-digit year is expanded to the current century and written back into the
 * field.
 */
public boolean isRightValue()
{
  if (diaEditMode) return true;
  int anzahlTagemonat[]={31,29,31,30,31,30,31,31,30,31,30,31};

  if (isDate)
  {
	fillDateValues();

	if (dateValue[0]==0 & dateValue[1]==0 & dateValue[2] % 100 == 0)
		return true;
	if (((dateValue[1]>12)|(dateValue[1]<1)|(dateValue[0]<1))) return false;
	if (dateValue[0]>anzahlTagemonat[dateValue[1]-1]) return false;
	if (dateValue[1]==2)
	{
		boolean shaltjahr=false;
		if (dateValue[2]%4==0) shaltjahr=true;
		if (dateValue[2]%100==0) shaltjahr=false;
		if (dateValue[2]%400==0) shaltjahr=true;
		if (!shaltjahr & (dateValue[0]>28)) return false;
	}
//	dateValue ist nach fillDateValues geladen
//	jjjjmmdd
	if (dateValue[2]<100)
	{
		dateValue[2]=dateValue[2]+(Calendar.getInstance().get(Calendar.YEAR)/100)*100;
		setParsedText(str(dateValue[2])+(dateValue[1]<10?"0":"")+str(dateValue[1])+(dateValue[0]<10?"0":"")+str(dateValue[0]));
	}
  }
	// Numeric bounds compare parsed text as int, so with decimals the bounds must be scaled the
	// same way (12.50 with decimal 2 is 1250); values past int range throw. Other fields compare
	// strings, which for yyyymmdd dates orders by time. INSIDE rejects values outside the bounds;
	// OUTSIDE accepts only values below minValue and above maxValue, for whichever bounds are set.
	if (isMinValue|isMaxValue)
	{
		String pt=getParsedText();
		if (isnumeric)
		{
			if (pt.length()==0) pt="0";
			if (isMinValue)
				if (Integer.parseInt(pt)-Integer.parseInt(minValue)<0)
				{
					if (borderMode==INSIDE) return false;
				}
				else
					if (borderMode==OUTSIDE) return false;
			if (isMaxValue)
				if (Integer.parseInt(pt)-Integer.parseInt(maxValue)>0)
				{
					if (borderMode==INSIDE) return false;
				}
				else
					if (borderMode==OUTSIDE) return false;
		}
		else
		{
			if (isMinValue)
				if (pt.compareTo(minValue)<0)
				{
					if (borderMode==INSIDE) return false;
				}
				else
					if (borderMode==OUTSIDE) return false;
			if (isMaxValue)
				if (pt.compareTo(maxValue)>0)
				{
					if (borderMode==INSIDE) return false;
				}
				else
					if (borderMode==OUTSIDE) return false;
		}
	}

  // minlength is checked on the shown text, separators included.
  if (gettext().length()<minlength) return false;
  return true;
}

public String gettext()
{
	return getText();
}

String space(int z)
{
	StringBuffer back=new StringBuffer("");
	for(int i=0;i<z;i++)
		back.append(" ");
    return back.toString();
}

/**
 * The value is saved as parsed text before the mode changes and rendered again after. A sample
 * date is formatted in the locale's short style; the positions of its day, month and year digits
 * are sorted to fill dateFormat, and the first non-digit becomes datechar. A day-month-year form
 * with '.' gives {DAY,MONTH,YEAR} and '.'.
 */
void setDate(boolean nd)
{
	String zw=getParsedText();
	isDate=nd;

	if (datechar=='a')
	{

	Calendar c=Calendar.getInstance();
	c.set(1902,2,4);
	// Component.getLocale throws when no locale is set and there is no parent, so an unparented
	// field uses the default locale.
	String dateStringh=DateFormat.getDateInstance(DateFormat.SHORT,getParent()==null?Locale.getDefault():getLocale()).format(c.getTime());

	Pair[] pp=new Pair[3];
	pp[0]=new Pair(DAY,dateStringh.indexOf('4'));
	pp[1]=new Pair(MONTH,dateStringh.indexOf('3'));
	pp[2]=new Pair(YEAR,dateStringh.indexOf('2'));
	boolean geaendert;

	// A bubble sort over three pairs, repeated until a pass makes no swap.
	do
	{
		geaendert=false;
		for(int i=0;i<2;i++)
			if (pp[i].w2>pp[i+1].w2)
			{
				Pair sw;
				sw=pp[i]; pp[i]=pp[i+1]; pp[i+1]=sw;
				geaendert=true;
		}
	}	while (geaendert);

	for(int i=0;i<3;i++)
		dateFormat[i]=pp[i].w1;

	for(int i=0;i<dateStringh.length();i++)
		if (!Character.isDigit(dateStringh.charAt(i)))
		{
			datechar=dateStringh.charAt(i);
			break;
		}
	}

	setParsedText(zw);
}

/**
 * Formats 0.1 in the locale: a comma in the result gives ',', anything else '.'.
 */
void calculateDeciChar()
{
    if (explicitDeciChar) return;
	NumberFormat form=NumberFormat.getInstance(getParent()==null?Locale.getDefault():getLocale());
	String te=form.format(0.1);
	if (te.indexOf(',')!=-1)
		decichar=',';
		else
			decichar='.';
}

/**
 * Pattern "#,#" groups single digits, so 11 formats as '1', separator, '1' and the non-'1'
 * character is kept; this uses the default-locale format.
 */
void calculateSeparator()
{
	DecimalFormat deciForm=(DecimalFormat)DecimalFormat.getInstance();
	deciForm.applyPattern("#,#");
	String te=deciForm.format(11);
	for(int i=0;i<te.length();i++)
	{
		if (te.charAt(i)!='1') sepachar=te.charAt(i);
	}
}



/**
 * Keeps the shown text and renders it again through setParsedText, which regroups separators.
 */
void setSeparator(boolean ie)
{
	String zw=gettext();
	isSeparator=ie;
	if (isSeparator&(sepachar=='a'))calculateSeparator();
	setParsedText(zw);
}


void setDecimal(int nd)
{
	String zw=gettext();
	if (decichar=='a') calculateDeciChar();

	decimal=nd;
	setParsedText(zw);
}

/**
 * Turns "0" into "", so zero date parts show blank and an all-zero date shows as two datechars.
 */
String numberOrNull(String se)
{
	if (se.equals("0"))
		return "";
	else
		return se;
}

/**
 * Reads yyyymmdd into dateValue and joins the parts in display order without zero padding, so day
 * 4 shows as "4"; text under 8 characters is returned unchanged.
 */
public String formatDate(String text)
{
	if (text.length()<8)
		return text;

	dateValue[DAY]=Integer.parseInt(text.substring(6,8));
	dateValue[MONTH]=Integer.parseInt(text.substring(4,6));
	dateValue[YEAR]=Integer.parseInt(text.substring(0,4));
	StringBuffer buff=new StringBuffer();
	buff.append(numberOrNull(String.valueOf(dateValue[dateFormat[0]])))
	   .append(datechar)
	   .append(numberOrNull(String.valueOf(dateValue[dateFormat[1]])))
	   .append(datechar)
	   .append(numberOrNull(String.valueOf(dateValue[dateFormat[2]])));
	String dateString=buff.toString();

	return dateString;

}

public void setParsedText(String te)
{
	if (isDate)
	{
		// Anything other than exactly 8 digits is shown as an empty date, two datechars.
		if (te.length()!=8)
		  {setText(""+datechar+datechar);
		  	return;
		  }

		boolean error=false;
		for(int i=0;i<te.length();i++)
		   if (!Character.isDigit(te.charAt(i)))
			   error=true;

		if (error){
			setText(""+datechar+datechar);
			return;
		}

			te=formatDate(te);
  }

  if (isnumeric){
	if ((decimal>0)){

		// With no decimal character, one is inserted before the last decimal digits: "12345" with
		// decimal 2 gives "123.45". Shorter input goes through checkDecimality, so "" gives ".00".
		if ((te.indexOf(decichar)==-1)&(te.length()>decimal))
			te=te.substring(0,te.length()-decimal)+decichar+te.substring(te.length()-decimal);
		else
			te=checkDecimality(te.trim());
	}
  }

  if (isnumeric & isSeparator) //nochmal auf eins reduzieren und anschließend wieder korrekt ergänzen
  {
		while ((te.indexOf(sepachar))!=-1)
			te=sDel(te,te.indexOf(sepachar),1);
		int h=te.indexOf(decichar);
		if (h==-1) h=te.length();
		while (h>3)
		{
			h=h-3;
			if (te.charAt(h-1)!='-') te=sInsert(te,h,sepachar);
		}
  }
  setText(te);
}


void so(String te)
{
	System.out.println(te);
}

char[] demNegA={'\u00a1','j','k','l','m','n','o','p','q','r'};

/**
 * When the lower-cased last character equals demNegA[i], the value gets a leading '-' and that
 * character becomes digit i: "12k" gives "-122". The input must not be empty.
 */
String convDem(String te)
{
	int mo=-1;
	char zewle=Character.toLowerCase(te.charAt(te.length()-1));
	for(int i=0;i<demNegA.length;i++)
		if (zewle==demNegA[i]) mo=i;
	if (mo!=-1)
			te="-"+te.substring(0,te.length()-1)+mo;
	return te;
}

/**
 * A decimal character goes before the last deci digits; input no longer than deci is returned
 * untouched. Leading zeros are then stripped while the length exceeds deci+2, "000123" with deci 2
 * giving "1.23". Next comes the sign conversion of convDem, then grouping as in textValueChanged.
 */
public String getDeciString(String decis,int deci,boolean isSeparator,boolean removeLeadingZeros,boolean isnegative)
{
	if (decichar=='a') calculateDeciChar();
	if (isSeparator&(sepachar=='a'))calculateSeparator();

	if (deci!=0)
	{
		if (decis.length()<=deci) return decis;
		decis=sInsert(decis,decis.length()-deci,decichar);
	}

	if (removeLeadingZeros)
		while (decis.startsWith("0")&(decis.length()>deci+2))
			decis=decis.substring(1);

	if (isnegative&(decis.length()>0))
		decis=convDem(decis);

	if (isSeparator)
	  {
			int h=decis.indexOf(decichar);
			if (h==-1) h=decis.length();
			while (h>3)
			{
				h=h-3;
				if (decis.charAt(h-1)!='-') decis=sInsert(decis,h,sepachar);
			}
	  }
	return decis;
}


public void setText(String te)
{
	super.setText(te);
}

/**
 * Both data constructors mark the three characters as not yet derived, register the field as its
 * own text listener and add the key listener.
 */
public DataTextField()
{
	super();
	cursoractiv=false;
	isDate=false;
	isnumeric=false;
	decimal=0;
	explicitDeciChar=false;
	decichar='a';
	sepachar='a';
	datechar='a';
	addTextListener(this);
	addKeyListener(new KeyLis(this));
	checkScroll();
}

public DataTextField(String caption,String defaultText)
{
	this(defaultText,0);
	setCaption(caption);
}

public DataTextField(String caption,String defaultText,int captionCharCount,int eingabeFeldBreite)
{
	this(defaultText,eingabeFeldBreite);
	setCaption(caption);
	// Set after setCaption.
	this.captionCharCount=captionCharCount;
}


public void clearData()
{
	setParsedText("");
}



public DataTextField(String eintragsstring,int groesse)
{
	super(eintragsstring,groesse);
	cursoractiv=false;
	isDate=false;
	isnumeric=false;
	decimal=0;
	explicitDeciChar=false;
	decichar='a';
	sepachar='a';
	datechar='a';
	addTextListener(this);
	addKeyListener(new KeyLis(this));
	checkScroll();

}

/**
 * Marks are drawn after super.paint so they sit on top of the field.
 */
public void paint(Graphics g)
{

	super.paint(g);
	if (selected) Utils.drawSelectMarks(this,g);
}

}
