/*
 * Stores one shooting group: bullet holes marked in canvas coordinates plus session details, and
 * turns them into group statistics, text labels and drawings. Adding or removing a hole while more
 * than two remain runs calculateGroup, which finds the bounding box, the widest pair of holes, the
 * centroid, the mean radius and the smallest enclosing circle, converts them through the shared
 * MeasureBucket into the inch fields and sets calculateDone. The label methods read those inch
 * fields and format them in inches or millimetres and in MOA or mil, as chosen by the
 * MeasureBucket and Preference singletons. redrawBulletHoles draws the holes and the aim mark,
 * adds the analysis overlay only after a calculation, and draws the notes box when it has been
 * placed.
 */
package com.ixnorel.rangebuddy.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShootingGroup
	implements Comparable<ShootingGroup>, Serializable
{
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String firearm;
	private String scope;
	private String ammo;
	private String ammoKey = "";
	
	/**
	 * Set by calculateGroup to the converted distance between the widest pair of holes, then
	 * copied into groupSize.
	 */
	private double distance; //always in inches.
	
	/**
	 * Size of one scope click in clickUnit. Zero makes getScopeAdjustment return an empty string.
	 */
	private double click = .25;
	private String clickUnit = "MOA";  //MOA or MIL
	/**
	 * In yards, as getDistanceLabel formats it. calculateGroup overwrites it from the bucket on
	 * every recalculation.
	 */
	private double shootingDistance = 100;
	private double bulletDiameter = .308; //always in inches.
	private double groupSize = 0; //always in inches
	private double groupWidth = 0; //always in inches
	private double groupHeight = 0; //always in inches
	private double secDiameter = 0; //always in inches
	private double meanRadius = 0;//mean radius //always in inches
	private double poiX = 0;  //always in inches
	private double poiY = 0;  //always in inches
	private double temperature = 0; //always in Fahrenheit
	private String wind = "";
	private String rangeName = "";
	
	private int    numOfShot;
	private Date dateTime;	
	private String imageFileName;
	
	private String notes = "";
	private String shooter = "";
	
	private double latitude;
	private double longitude;
	
	private List<BulletHole> bulletHoles = new ArrayList<BulletHole>();
	private BulletHole bullsEye = null; //where bullet is supposed to hit. point of aim.
	
	/**
	 * Bounding box of the holes in canvas coordinates, filled in by calculateGroup and drawn as
	 * the box overlay.
	 */
	float maxX = 0;
	float minX = -100;
	float minY = -100;
	float maxY = 0;
	/**
	 * Centroid of the holes in canvas coordinates. It stays at 0,0 until calculateGroup runs, so
	 * the POI-to-POA distance measures against the origin before then.
	 */
	private float averageX = 0;
	private float averageY = 0;
	/**
	 * The two holes that are farthest apart, found by the pairwise scan in calculateGroup and
	 * joined by a line in the overlay.
	 */
	private BulletHole p1 = null;
	private BulletHole p2 = null;
	
	/**
	 * Top-left corner of the notes box on the canvas. -1000 means the box has not been placed, and
	 * redrawBulletHoles draws notes only when notesX is above it.
	 */
	private int notesX = -1000;
	private int notesY = -1000;
	
	/**
	 * Set only at the end of calculateGroup and cleared by every add or remove. redrawBulletHoles
	 * draws the analysis overlay only while it is true.
	 */
	private	boolean calculateDone = false;
	
	/**
	 * Compares the other group's time against this one, so lists sort newest first. A group dated
	 * later returns a negative value and comes before an older one.
	 */
	public int compareTo(ShootingGroup obj2)
	{
		return Long.compare(obj2.getTimeValue(), this.getTimeValue());
	}

	public long getTimeValue()
	{
		return this.dateTime.getTime();
	}
	
	/**
	 * Converts an inch size to MOA at the current distance, using 1.047 inches per MOA at 100
	 * yards. For example, 2.094 inches at 200 yards gives 2.094 / 2 / 1.047 = 1.0, shown as
	 * "1.0MOA".
	 */
	public String getMOA(double val)
	{
		return roundTo2(val / (this.shootingDistance / 100.00) / 1.047) + "MOA";
	}
	
	public String getMOA()
	{
		return roundTo2(groupSize / (this.shootingDistance / 100.00) / 1.047) + "MOA";
	}
	
	public String getMMOA()
	{
		return roundTo2(meanRadius / (this.shootingDistance / 100.00) / 1.047) + "MOA";
	}

	/**
	 * Converts MOA to mil with the factor 0.29 after the same MOA step. 1.0 MOA becomes 0.29 mil,
	 * rounded to three decimals.
	 */
	public String getMIL()
	{
	    return roundTo3(groupSize / (shootingDistance / 100.00) / 1.047 * 0.29) + "mil";
	}
	
	public String getMMIL()
	{
	    return roundTo3(meanRadius / (shootingDistance / 100.00) / 1.047 * 0.29) + "mil";
	}
	
	/**
	 * With one or two holes, no calculation runs and calculateDone stays false, so the overlay is
	 * hidden and the earlier statistics stay as they were.
	 */
	public void addBulletHole(BulletHole bh)
	{
		this.bulletHoles.add(bh);
		
		calculateDone = false;
		if (bulletHoles.size() > 2)
		{
			calculateGroup();
		}
	}
	
	/**
	 * Removes the most recent hole, if there is one. When two or fewer holes remain, the stored
	 * statistics still describe the earlier set but calculateDone is false.
	 */
	public void removeBulletHole()
	{
		if (getBulletHoles().size() > 0)
		{
			getBulletHoles().remove(getBulletHoles().size() - 1);
		}
		
		calculateDone = false;
		if (bulletHoles.size() > 2)
		{
			calculateGroup();
		}
	}
	
	/**
	 * Builds the lines shown in the notes box. When the SimpleLabel preference is "No" each line
	 * carries a caption; otherwise only the values are shown. Each optional line appears only when
	 * its preference is exactly "Yes".
	 */
	public List<String> getDisplayItems()
	{
		Preference pref = Preference.getPreference();
		
		List<String> rs = new ArrayList<String>();
		if ("No".equals(pref.getSimpleLabel()))
		{			
			rs.add("Group Size : " + this.getGroupLabel());
			if ("Yes".equals(pref.getPrintGroupArea()))
			{
    			if ("Yes".equals(pref.getGroupAreaMOA()))
    				rs.add("Spread : " + this.getGroupAreaMOALabel());
    			else
    				rs.add("Group Area : " + this.getGroupAreaLabel());
			}
			if ("Yes".equals(pref.getPrintMeanRadius()))
				rs.add("Mean Radius : " + this.getMeanRadiusLabel());
			if ("Yes".equals(pref.getPrintPoi()))
				rs.add("POI : " + this.getPOILabel());
			if ("Yes".equals(pref.getPrintVaries()))
				rs.add("POI to POA : " + this.getPOIVariesLabel());
		}
		else
		{
			rs.add(this.getGroupLabel());
			if ("Yes".equals(pref.getPrintGroupArea()))
			{
    			if ("Yes".equals(pref.getGroupAreaMOA()))
    				rs.add(this.getGroupAreaMOALabel());
    			else
    				rs.add(this.getGroupAreaLabel());
			}
			if ("Yes".equals(pref.getPrintMeanRadius()))
				rs.add(this.getMeanRadiusLabel());
			if ("Yes".equals(pref.getPrintPoi()))
				rs.add(this.getPOILabel());
			if ("Yes".equals(pref.getPrintVaries()))
				rs.add(this.getPOIVariesLabel());
		}
		
		return rs;
	}
	
    /**
     * Builds the captioned rows of the detail list. All measurement rows appear, whatever the
     * print preferences say.
     */
    public List<NameValuePair> getDisplayItemPairs()
    {
        List<NameValuePair> rs = new ArrayList<NameValuePair>();
        rs.add(new NameValuePair("Firearm", firearm));
        rs.add(new NameValuePair("Ammunition", ammo));
        rs.add(new NameValuePair("Scope", scope));
        rs.add(new NameValuePair("Shooting Distance", this.getDistanceLabel()));
        rs.add(new NameValuePair("Group Size", this.getGroupLabel()));
        rs.add(new NameValuePair("Group Area", this.getGroupAreaLabel()));
        rs.add(new NameValuePair("Group Area MOA", this.getGroupAreaMOALabel()));
        rs.add(new NameValuePair("Mean Radius", this.getMeanRadiusLabel()));
        rs.add(new NameValuePair("SEC", this.getSECLabel()));
        rs.add(new NameValuePair("POI to POA", this.getPOIVariesLabel()));
        // POI and scope adjustment rows appear only when some offset from the aim point was
        // recorded. That does not happen when no bullseye was set, because poiX and poiY then stay
        // at 0.
        if (this.poiX != 0 || this.poiY != 0)
        {
            rs.add(new NameValuePair("Point of Impact", this.getPOILabel()));
            rs.add(new NameValuePair("Scope Adjustment", this.getScopeAdjustment()));
        }
        rs.add(new NameValuePair("Range Temperature", this.getTemperatureLabel()));
        if (this.wind != null && this.wind.length() > 0)
            rs.add(new NameValuePair("Wind Condition", this.wind));
        if (this.rangeName != null && this.rangeName.length() > 0)            
            rs.add(new NameValuePair("Range Name", this.rangeName));
        if (this.shooter != null && this.shooter.length() > 0)            
            rs.add(new NameValuePair("Shooter", this.shooter));
        if (this.notes != null && this.notes.length() > 0)            
            rs.add(new NameValuePair("Notes", this.notes));
        // The date pattern follows the metric setting. A formatting failure or a missing date
        // still adds the row, with an empty value, so the row count stays the same.
        MeasureBucket bucket = MeasureBucket.getBucket();
        if (this.dateTime != null)
        {
            try
            {
                if (bucket.isMetric())
                {
                    rs.add(new NameValuePair("Range Date", AppConstants.FM_EU.format(this.dateTime)));
                }
                else
                {    
                    rs.add(new NameValuePair("Range Date", AppConstants.FM2.format(this.dateTime)));
                }
            }
            catch(Exception e)
            {
                rs.add(new NameValuePair("Range Date", ""));
            }
        }
        else
        {
            rs.add(new NameValuePair("Range Date", ""));
        }
        // Five pairs with empty names and values always end the list.
        rs.add(new NameValuePair("", ""));
        rs.add(new NameValuePair("", ""));
        rs.add(new NameValuePair("", ""));
        rs.add(new NameValuePair("", ""));
        rs.add(new NameValuePair("", ""));
        
        return rs;
    }
	
	/**
	 * Short summary such as "100 yard / 1.0MOA". In metric mode the yards are converted with
	 * 1.09361 yards per metre and truncated, so 100 yards gives 91.44, shown as "91m / ".
	 */
	public String getLabelInfo()
	{
		MeasureBucket bucket = MeasureBucket.getBucket();
		Preference pref = Preference.getPreference();
		String distance = "";
		if (bucket.isMetric())
		{			
			distance = (int)roundTo2(this.shootingDistance / 1.09361) + "m / ";
			if ("MIL".equals(pref.getAccUnit()))
				distance += this.getMIL();
			else
				distance += this.getMOA();
		}
		else
		{
			distance = (int)this.shootingDistance + " yard / ";
			if ("MIL".equals(pref.getAccUnit()))
				distance += this.getMIL();
			else
				distance += this.getMOA();
		}
		
		
		return distance;
	}
	
	/**
	 * Straight-line distance from the aim point to the centroid. It is truncated to whole canvas
	 * units before conversion, then shown in millimetres (inches × 25.4) or in inches. The result
	 * is empty when no bullseye is set.
	 */
	public String getPOIVariesLabel()
	{
		//P.O.A to P.O.I can be millimeters or inches.

		String rs = "";
		MeasureBucket bucket = MeasureBucket.getBucket();
		if(this.bullsEye != null)
		{

			double size = bucket.getSizeByInch((int)Math.sqrt((this.bullsEye.getX() - this.averageX) * (this.bullsEye.getX() - this.averageX) + (this.bullsEye.getY() - averageY) * (this.bullsEye.getY() - averageY)));
			
			if (bucket.isMetric())
			{    
    			rs = roundTo2(size * 25.4) + "mm";
			}
			else
			{
    			rs = roundTo3(size) + "\"";
			}
			
			
		}

		return rs;	
	}
	
	/**
	 * Joins firearm, ammo and distance with "|", then appends scope and group size with no
	 * separator between them, for example "Rifle|Load|100.0|Scope1.5".
	 */
	public String getLabelInfoForSearch()
	{
		String distance = "" + this.shootingDistance;
		String seg = "|";

		return this.firearm + seg + this.ammo + seg + distance + seg + this.scope + this.groupSize;
	}
	
	/**
	 * Rounds half up to two decimals: 1.23456 becomes 123.456, then 123, then 1.23.
	 */
	public double roundTo2(double val)
	{
		return Math.round(val * 100) / (double)100;
	}
	
	public double roundTo3(double val)
	{
	    return Math.round(val * 1000) / (double)1000;
	}
	
    /**
     * forHighlight selects markerPen instead of markerPen2 for the holes. The aim point is drawn
     * as an X spanning 20 units on each side of the bullseye.
     */
    public void redrawBulletHoles(Canvas can, boolean forHighlight)
    {
        MeasureBucket bucket = MeasureBucket.getBucket();
        GraphicTools tool = GraphicTools.getTools();
        
        if (this.getBullsEye() != null)
        {
            can.drawLine(this.getBullsEye().getX() - 20, this.getBullsEye().getY() - 20,
                    this.getBullsEye().getX() + 20, this.getBullsEye().getY() + 20, tool.poaPen);
            can.drawLine(this.getBullsEye().getX() + 20, this.getBullsEye().getY() - 20,
                    this.getBullsEye().getX() - 20, this.getBullsEye().getY() + 20, tool.poaPen);
        }
        final int holeRadius = bucket.getBulletHoleRadius();
        for (BulletHole bh : this.getBulletHoles())
        {
            if (forHighlight)
            {
                can.drawCircle(bh.getX(), bh.getY(), holeRadius, tool.markerPen);
            }
            else
            {
                can.drawCircle(bh.getX(), bh.getY(), holeRadius, tool.markerPen2);
            }
        }
        // The overlay reads the circle, centroid, widest pair and box left by the last
        // calculateGroup, so it is drawn only when calculateDone is set.
        if (this.calculateDone)
        {
        	try
        	{
	            can.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), tool.anaPen3);
	            can.drawCircle(secX, secY, secR, tool.anaPen);          
	            can.drawLine(averageX - 20, averageY, averageX + 20, averageY, tool.anaPen2);
	            can.drawLine(averageX, averageY - 20, averageX, averageY + 20, tool.anaPen2);
	            if (this.getBullsEye() != null)
	            {
	                can.drawLine(averageX, averageY, this.getBullsEye().getX(), this.getBullsEye().getY(), tool.dashPen);
	                
	            }
	            can.drawRect(minX, minY, maxX, maxY, tool.boxPen);
        	}
        	catch (Exception e)
        	{
        		//p1, p2 can be null and that would cause exception.
        	}
        }
        
        // The notes box uses a new black fill pen sized to the tool's note font and lists whatever
        // getDisplayItems returns at that moment.
        if (this.notesX > -1000)
        {
            Paint pen = new Paint();
            pen.setStyle(Paint.Style.FILL);
            pen.setColor(Color.BLACK);
            pen.setTextSize(tool.noteFont);
            drawNotesOnPrint(can, pen, tool.noteFont);
        }    
    }
    
	/**
	 * Every division by the hole count assumes at least one hole. The callers in this class run it
	 * only when more than two holes are present.
	 */
	public void calculateGroup()
	{
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		// These starting values are replaced by the first hole whenever coordinates lie between
		// -100 and 10000.
		maxX = -100;
		maxY = -100;
		minX = 10000;
		minY = 10000;
		float max = 0;
		
		averageX = 0;
		averageY = 0;
		float totalRadius = 0;
		
		//bounding box, widest pair of holes and sum of positions
		
		for (BulletHole bh1 : this.getBulletHoles())
		{
			if(bh1.getX() > maxX)
			{
				maxX = bh1.getX();
			}

			if(bh1.getX() < minX)
			{
				minX = bh1.getX();
			}
			
			if(bh1.getY() > maxY)
			{
				maxY = bh1.getY();
			}

			if(bh1.getY() < minY)
			{
				minY = bh1.getY();
			}
			
			// Checks every ordered pair, including each hole with itself. Because the test is a
			// strict greater-than, the first pair found at the widest distance is kept in p1 and
			// p2.
			for (BulletHole bh2 : this.getBulletHoles())
			{
				float r = (float)Math.sqrt((bh1.getX() - bh2.getX()) * (bh1.getX() - bh2.getX()) + (bh1.getY() - bh2.getY()) * (bh1.getY() - bh2.getY()));
				if (r > max)
				{
					max = r;
					this.p1 = bh1;
					this.p2 = bh2;
				}
			}
			averageX += bh1.getX();
			averageY += bh1.getY();
		}
		
		// Example: holes at (0,0), (6,0) and (3,0) give a centroid of (3,0) and a widest distance
		// of 6. Their distances from the centroid are 3, 3 and 0, so the mean radius is 2.
		averageX = averageX / getBulletHoles().size();
		averageY = averageY / getBulletHoles().size();
		
		for (BulletHole bh1 : this.getBulletHoles())
		{
			float r = (float)Math.sqrt((averageX - bh1.getX()) * (averageX - bh1.getX()) + (averageY - bh1.getY()) * (averageY - bh1.getY()));
			
			totalRadius += r;
		}
		
		float radius = totalRadius / getBulletHoles().size();//mean radius, in average, where shot are.
		// Each canvas length is truncated to an int before getSizeByInch converts it, so
		// fractional units are dropped from every stored size.
		this.meanRadius = bucket.getSizeByInch((int)(radius));
		
		this.distance = bucket.getSizeByInch((int) max);
		
		this.groupWidth = bucket.getSizeByInch((int) (this.maxX - this.minX));
		this.groupHeight = bucket.getSizeByInch((int) (this.maxY - this.minY));
		
		// R holds up to three boundary points for findSec. idx ends at the hole count, so the
		// circle is computed over every hole.
		Point[] R = new Point[3];
		Point[] P = new Point[this.getBulletHoles().size()];
		int idx = 0;
		for (BulletHole bh1 : this.getBulletHoles())
		{
			P[idx] = new Point(bh1.getX(), bh1.getY());
			idx++;
		}
		
		Circle c = findSec(idx, P, 0, R);
		
		this.secX = (float)c.getCenter().getX();
		this.secY = (float)c.getCenter().getY();
		this.secR = (float)c.getDiameter() / 2f;
		
		// The bucket's current shooting distance replaces this group's distance, and every later
		// MOA or mil label uses the new value.
		this.setShootingDistance(bucket.getShootingDistance());
		this.setGroupSize(this.distance);
		this.setGroupHeight(this.groupHeight);
		this.setGroupWidth(this.groupWidth);
		this.setSecDiameter(bucket.getSizeByInch((int)(this.secR * 2f)));
		this.setNumOfShot(this.getBulletHoles().size());
		// On the canvas, a positive poiX means the centroid is right of the aim point and a
		// positive poiY means it is below.
		if (this.bullsEye != null)
		{    
    		this.setPoiX(bucket.getSizeByInch((int)(this.averageX - this.bullsEye.getX())));
    		this.setPoiY(bucket.getSizeByInch((int)(this.averageY - this.bullsEye.getY())));    		
		}
		
		calculateDone = true;
	}
	
	/**
	 * Suggests clicks that move impact back onto the aim point. A negative poiX (impact left)
	 * gives "Right" and a negative poiY (impact high) gives "Down". An axis needing zero clicks is
	 * left out.
	 */
	public String getScopeAdjustment()
	{
		// getScopeClick divides by the click size, so a zero click skips the calculation.
		if (click == 0)
		    return "";
	    StringBuffer rs = new StringBuffer();
	    int xAdj = this.getScopeClick(this.poiX);
	    if (xAdj > 0)
	    {
		    if (this.poiX < 0)
            {
    		    rs.append(xAdj + " Right,  ");
            }
            else
            {
                rs.append(xAdj + " Left,  ");
            }            
	    }
	    int yAdj = this.getScopeClick(this.poiY);
	    if (yAdj > 0)
	    {
	        if (this.poiY < 0)
	        {
	            rs.append(yAdj + " Down");
	        }
	        else
	        {
	            rs.append(yAdj + " Up");
	        }
	    }
	    
	    return rs.toString();
	}
	
	private int getScopeClick(double poi)
	{
	    //poi is in inches.
	    
	    double scopeClick = 0;
	    if("MOA".equals(this.clickUnit))
	    {
	        scopeClick = this.click;
	    }
	    else //MIL
	    {
	        // One mil is about 3.438 MOA, so mil clicks are converted to MOA before the division.
	        scopeClick = this.click * 3.438;
	    }
	    
        // At 100 yards with 0.25 MOA clicks, 1.5 inches either way is 1.5 / 1.047 / 0.25 = 5.73,
        // so ceil gives 6.
        int c = (int)Math.ceil(Math.abs(poi) / (this.shootingDistance / 100.00) / 1.047 / scopeClick);
        
        return Math.abs(c);
	}
	
	/**
	 * Centre and radius of the smallest enclosing circle, in canvas coordinates. They are written
	 * by calculateGroup and drawn by redrawBulletHoles.
	 */
	private float secX = 0;
	private float secY = 0;
	private float secR = 0;
	/**
	 * The box is the widest text line plus 20 units wide, leaving 10 on each side because text
	 * starts at x + 10. It is one line taller than the item count. With three items at font size
	 * 20, the box is 80 high and the baselines fall at y + 20, 40 and 60.
	 */
	public void drawNotesOnPrint(Canvas can, Paint pen, float fontSize)
	{
		
		
		GraphicTools tool = GraphicTools.getTools();
		Rect bounds1 = new Rect();
		
		List<String> items = this.getDisplayItems();
		
		int maxWidth = 0;
		for(String item : items)
		{
			pen.getTextBounds(item, 0, item.length(), bounds1);
			
			if (bounds1.width() > maxWidth)
			{
				maxWidth = bounds1.width();
			}	
		}
		
		int height = (int)fontSize * (items.size() + 1);
	
		maxWidth += 20;
		int idx = 0;
		
		int x = this.notesX;
		int y = this.notesY;
		

		can.drawRect(x, y, maxWidth + x, y + height, tool.notebg);
		for(String item : items)
		{
			can.drawText(item, x + 10, y + (++idx * fontSize), pen);
		}
	}	
	
	
	// SMALLEST ENCLOSING CIRCLE FUNCTIONS
	
	
	/**
	 * Point defines the point with two numbers, X and Y.
	 */
	private class Point
	{
	    private double x, y;
	    
	    public Point(double x, double y)
	    {
	    	this.x = x;
	    	this.y = y;
	    }
	    
	    public Point(Point p)
	    {
	    	this.x = p.x;
	    	this.y = p.y;
	    }
	    
	    /**
	     * Euclidean distance between the two points.
	     */
	    public double distance(Point b)
	    {
	    	double dx = this.x - b.x;
	    	double dy = this.y - b.y;
	    	return Math.sqrt(dx * dx + dy * dy);
	    }
	    
	    public Point midPoint(Point B)
	    {
	    	return new Point((this.x + B.x) / 2, (this.y + B.y) / 2);
	    }
	    
	    public String toString()
	    {
	        return "point = (" + this.x + "," + this.y + ")";
	    }
	    
		public double getX() {
			return x;
		}
	
		public double getY() {
			return y;
		}
	
	}
	

	/**
	 * Circle defines circle. p is a Point for Center, and r is value of radius. Users can create Circle with one, two, or three points. 
	 */
	private class Circle
	{
	    private Point p;
	    private double r;
	    
	    /**
	     * Zero-radius circle at the origin. Any point not exactly at the origin counts as outside
	     * it, which starts the recursion in findSec.
	     */
	    public Circle() //Degenerate Circle
	    {
	        p = new Point(0, 0);
	        r = 0;
	    }
	    
	    public Circle(Point A)
	    {
	    	p = new Point(A);
	    	r = 0;
	    }
	    
	    public Circle(Point A, Point B) //Circle with two points as the diameter
	    {
	        // The centre is the midpoint and the radius is half the A–B distance, so A and B lie
	        // on opposite ends of a diameter.
	        p = A.midPoint(B);
	        r = A.distance(p);
	    }
	    
	    public Circle(Point A, Point B, Point C) //Circumscribed circle of three points
	    {
	    	try
	    	{
	    		// X of the circumcentre, the point the same distance from A, B and C, from the
	    		// closed-form formula for three points.
	    		double x = (C.getX() * C.getX() * (A.getY() - B.getY()) + 
	    				(A.getX() * A.getX() + (A.getY() - B.getY()) * (A.getY() - C.getY())) * (B.getY() - C.getY()) + 
	    				B.getX() * B.getX() * (-A.getY() + C.getY())) / ((C.getX() * (A.getY() - B.getY()) + 
	    				A.getX() * (B.getY() - C.getY()) + B.getX() * (-A.getY() + C.getY())) * 2);
	    		double y;
	    		if (C.getY() != B.getY())
	    		{
	    			// Y of the circumcentre, found by putting x into the perpendicular bisector of
	    			// B–C. That bisector passes through the B–C midpoint with slope -(Cx - Bx) /
	    			// (Cy - By).
	    			y = ((B.getY() + C.getY()) / 2) - ((C.getX() - B.getX()) / (C.getY() - B.getY())) * 
	    					(x - (B.getX() + C.getX()) / 2);
	    		}
	    		else
	    		{
	    			//perpendicular bisector of B-C is vertical, use the one of A-B instead
	    			y = ((A.getY() + B.getY()) / 2) - ((B.getX() - A.getX()) / (B.getY() - A.getY())) * 
	    					(x - (A.getX() + B.getX()) / 2);
	    		}
		        p = new Point(x, y);
		        r = p.distance(A);
	    	}
	    	catch (Exception e)
	    	{
	    	}
	    }
	    
	    /**
	     * Returns 1 when B lies outside the circle, 0 when exactly on it and -1 when inside.
	     * findSec acts only on 1.
	     */
	    public int contain(Point B)
	    {
	        double d = p.distance(B);
	        return d > r ? 1 : (d == r ? 0 : -1);
	    }
	    
	    public String toString()
	    {
	        return "Center = (" + p.getX() + ", " + p.getY() + 
			        "); Radius = " + r;
	    }
	    
		public Point getCenter() {
			return p;
		}
	
		public double getDiameter() {
			return 2 * r;
		}
	
	}
	/**
	 * Smallest circle around the first pSize points, with the first pSizeR entries of R forced
	 * onto its edge. Each point outside the current circle becomes a boundary point, and the
	 * circle is rebuilt over the points before it; three boundary points fix the circle. For
	 * (0,0), (6,0), (3,0): (6,0) falls outside the starting circle, the recursion then adds (0,0),
	 * and the result has centre (3,0) and diameter 6, which contains (3,0).
	 */
	public Circle findSec(int pSize, Point[] P, int pSizeR, Point[] R)
	{
	 
	    Circle c = new Circle();
	 
	    if (pSizeR == 1)
	    {
	        c = new Circle(R[0]);
	    }
	 
	    else if (pSizeR == 2)
	    {
	        c = new Circle(R[0], R[1]);
	    }
	 
	    else if (pSizeR == 3)
	    {
	        return new Circle(R[0], R[1], R[2]);
	    }
	 
	    for (int i = 0; i < pSize; i++) 
	    {
	        if (c.contain(P[i]) == 1)
	        {
	            // R is shared across the recursion, so deeper calls overwrite the slots after
	            // pSizeR. Each caller has finished with them by then.
	            R[pSizeR] = new Point(P[i]);
	            c = findSec(i, P, pSizeR + 1, R);
	        }
	    }
	 
	    return c;
	}	
	
	/**
	 * Metres are rounded to the nearest whole number here, while getLabelInfo truncates: 100 yards
	 * gives 91.44, shown as "91m" by both.
	 */
	public String getDistanceLabel()
	{
		String rs = "";
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		if (bucket.isMetric())
		{    
    		rs += (int)(Math.round(this.shootingDistance / 1.09361)) + "m";
		}
		else
		{
			rs += (int)this.shootingDistance + " yards";
		}

		return rs;
	}	

	public String getGroupAreaLabel()
	{
		String rs = "";
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		if (bucket.isMetric())
		{    
    		// Inches are divided by 0.0393701 inches per millimetre and truncated, so 1 inch shows
    		// as "25mm".
    		rs += (int)(groupWidth / .0393701) + "mm(W) X "
    		   + (int)(groupHeight / .0393701) + "mm(H)";
		}
		else
		{
			rs += roundTo2(groupWidth) + "\"(W) X "
			   + roundTo2(groupHeight) + "\"(H)";
		}

		return rs;
	}	
	
	/**
	 * Width and height each go through getMOA, for example "1.0MOA(W) X 0.5MOA(H)".
	 */
	public String getGroupAreaMOALabel()
	{
		return this.getMOA(this.groupWidth) + "(W) X " + this.getMOA(this.groupHeight) + "(H)";
	}	
	
	/**
	 * The unit in brackets is mil only when the AccUnit preference is exactly "MIL". Any other
	 * value, including null, gives MOA.
	 */
	public String getGroupLabel()
	{
		String rs = "";
		MeasureBucket bucket = MeasureBucket.getBucket();
		Preference pref = Preference.getPreference();
		String mil = "MIL";

		if (bucket.isMetric())
		{
			rs = (int)(groupSize / .0393701) + "mm ";
			if (mil.equals(pref.getAccUnit()))
				rs += "(" + this.getMIL() + ")";
			else
				rs += "(" + this.getMOA() + ")";
		}
		else
		{
			rs = roundTo2(this.groupSize) + "\" ";
			if (mil.equals(pref.getAccUnit()))
				rs += "(" + this.getMIL() + ")";
			else
				rs += "(" + this.getMOA() + ")";
		}

		return rs;
	}
	
	public String getMeanRadiusLabel()
	{
		String rs = "";
		MeasureBucket bucket = MeasureBucket.getBucket();
		Preference pref = Preference.getPreference();
		String mil = "MIL";
		if (bucket.isMetric())
		{    
    		rs = (int)(meanRadius / .0393701) + "mm ";
    		if (mil.equals(pref.getAccUnit()))
    		    rs += "(" + this.getMMIL() + ")";
    		else
    		    rs += "(" + this.getMMOA() + ")";
		}
		else
		{
			rs = roundTo2(meanRadius) + "\" ";
            if (mil.equals(pref.getAccUnit()))
                rs += "(" + this.getMMIL() + ")";
            else
                rs += "(" + this.getMMOA() + ")";
		}

		return rs;	
		
	}
	
	public String getSECLabel()
	{
		String rs = "";
		MeasureBucket bucket = MeasureBucket.getBucket();
		Preference pref = Preference.getPreference();
		String mil = "MIL";
		// The mil value is taken from MOA already rounded to two decimals. A 1.047-inch circle at
		// 100 yards gives 1.0 MOA and 0.29 mil.
		double moa = roundTo2(secDiameter / (this.shootingDistance / 100.00) / 1.047);
		double mil2 = this.roundTo3(moa * 0.29);
		if (bucket.isMetric())
		{
			rs = (int)(secDiameter / .0393701) + "mm ";
			if (mil.equals(pref.getAccUnit()))
    			rs += "(" + mil2 + "mil)";
			else
    			rs += "(" + moa + "MOA)";
		}
		else
		{
			rs = roundTo2(secDiameter) + "\" ";
			if (mil.equals(pref.getAccUnit()))
    			rs += "(" + mil2 + "mil)";
			else
    			rs += "(" + moa + "MOA)";
		}

		return rs;
		
	}
	
	/**
	 * Zero offsets read as "Right" and "Low". Because canvas y grows downward, a negative poiY is
	 * shown as "High". For example, poiX -0.5 and poiY 0.25 give 0.5" Left,  0.25" Low.
	 */
	public String getPOILabel()
	{
		MeasureBucket bucket = MeasureBucket.getBucket();
		StringBuffer ab = new StringBuffer();
		if (bucket.isMetric())
		{
			double s = Math.abs(this.poiX) / .0393701;   
			if (this.poiX < 0)
            {
				ab.append((int)s + "mm Left,  ");
            }
            else
            {
            	ab.append((int)s + "mm Right,  ");
            }
			
			s = Math.abs(this.poiY) / .0393701; 
			if (this.poiY < 0)
            {
				ab.append((int)s + "mm High");
            }
            else
            {
            	ab.append((int)s + "mm Low");
            }
		}
		else
		{
			double s = Math.abs(this.poiX);  
			if (this.poiX < 0)
            {
				ab.append(this.roundTo2(s) + "\" Left,  ");
            }
            else
            {
            	ab.append(this.roundTo2(s) + "\" Right,  ");
            }
			s = Math.abs(this.poiY);  
			if (this.poiY < 0)
            {
				ab.append(this.roundTo2(s) + "\" High");
            }
            else
            {
            	ab.append(this.roundTo2(s) + "\" Low");
            }			
		}
		
		return ab.toString();
	}
	
	public String getTemperatureLabel()
	{
		String rs = "";
		MeasureBucket bucket = MeasureBucket.getBucket();
		if (bucket.isMetric())
		{
			// Celsius is rounded, then truncated to an int: 212F gives 100C, and 33F gives 0.56,
			// shown as "0C".
			rs = (int)this.roundTo2((this.temperature - 32) / 1.8) + "C";
		}
		else
		{
			rs = (int)this.temperature + "F";
		}
		
		return rs;
		
	}
	
	//Setters and Getters method goes down here.
	public String getAmmo() {
		return ammo;
	}

	public String getAmmoKey() {
		return ammoKey;
	}

	public double getBulletDiameter() {
		return bulletDiameter;
	}

	/**
	 * Returns the live list. Changes made through it skip the recalculation that addBulletHole and
	 * removeBulletHole perform.
	 */
	public List<BulletHole> getBulletHoles(){
		return this.bulletHoles;
	}
	
	public BulletHole getBullsEye(){
		return this.bullsEye;
	}
	
	public double getClick() {
		return click;
	}

	public String getClickUnit() {
		return clickUnit;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public String getFirearm() {
		return firearm;
	}

	public double getGroupHeight() {
		return groupHeight;
	}

	public String getGroupId() {
		return groupId;
	}

	public double getGroupSize() {
		return groupSize;
	}

	public double getGroupWidth() {
		return groupWidth;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getMeanRadius() {
		return meanRadius;
	}

	public String getNotes() {
		return notes;
	}

	public int getNotesX() {
		return notesX;
	}

	public int getNotesY() {
		return notesY;
	}

	public int getNumOfShot() {
		return numOfShot;
	}

	public double getPoiX() {
		return poiX;
	}

	public double getPoiY() {
		return poiY;
	}

	public String getRangeName() {
		return rangeName;
	}

	public String getScope() {
		return scope;
	}

	public double getSecDiameter() {
		return secDiameter;
	}

	public String getShooter() {
		return shooter;
	}

	public double getShootingDistance() {
		return shootingDistance;
	}

	public double getTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}

	public boolean isCalculateDone() {
		return calculateDone;
	}
	
    public void setAmmo(String ammo) {
        this.ammo = ammo;
    }

    public void setAmmoKey(String ammoKey) {
        this.ammoKey = ammoKey;
    }

    public void setBulletDiameter(double bulletDiameter) {
        this.bulletDiameter = bulletDiameter;
    }

    /**
     * Replaces the list without recalculating. The statistics and calculateDone still describe the
     * earlier holes until a later add or remove.
     */
    public void setBulletHoles(List<BulletHole> bulletHoles) {
        this.bulletHoles = bulletHoles;
    }

    public void setBullsEye(BulletHole bullsEye) {
        this.bullsEye = bullsEye;
    }

    public void setCalculateDone(boolean calculateDone) {
        this.calculateDone = calculateDone;
    }

    public void setClick(double click) {
        this.click = click;
    }

    public void setClickUnit(String clickUnit) {
        this.clickUnit = clickUnit;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setFirearm(String firearm) {
        this.firearm = firearm;
    }

    public void setGroupHeight(double groupHeight) {
        this.groupHeight = groupHeight;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupSize(double groupSize) {
        this.groupSize = groupSize;
    }

    public void setGroupWidth(double groupWidth) {
        this.groupWidth = groupWidth;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMeanRadius(double meanRadius) {
        this.meanRadius = meanRadius;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNotesX(int notesX) {
        this.notesX = notesX;
    }

    public void setNotesY(int notesY) {
        this.notesY = notesY;
    }

    public void setNumOfShot(int numOfShot) {
        this.numOfShot = numOfShot;
    }

    public void setPoiX(double poiX) {
        this.poiX = poiX;
    }

    public void setPoiY(double poiY) {
        this.poiY = poiY;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSecDiameter(double secDiameter) {
        this.secDiameter = secDiameter;
    }

    public void setShooter(String shooter) {
        this.shooter = shooter;
    }

    /**
     * calculateGroup replaces this value with the bucket's distance on its next run.
     */
    public void setShootingDistance(double shootingDistance) {
        this.shootingDistance = shootingDistance;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
	
}
