/*
 * Holds the title, subtitle and icon path shared by reward entries; the setters return this so
 * that calls can be chained.
 */
package com.zensarel.game.roa.rewards;

public abstract class RewardItem
{
	private String title;
	private String subtitle;
	protected String iconPath;
	
	public RewardItem setTitle(String title)
	{
		this.title = title;
		return this;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public RewardItem setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
		return this;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getIconPath()
	{
		return iconPath;
	}
}
