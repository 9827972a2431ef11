/*
 * Stateless helpers for the game's scenes: tinting AndEngine entities from a fixed palette,
 * positioning shapes and text, toggling visibility and updates, reading asset text, checking the
 * network and an installed app, formatting numbers and testing whether two timestamps fall on
 * different days. Positioning helpers use the entity's current size, so that size must be final
 * first; the offset and camera helpers read globals held on RGame.
 */
package com.zensarel.game.roa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zensarel.game.common.activity.RGame;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;

public class GameUtil {

	/**
	 * Opaque ARGB values at indexes 0 to 17; setColorFromPalette throws
	 * ArrayIndexOutOfBoundsException for any index past that.
	 */
	public static final int[] colors = { 0xFF000000, 0xFFFF0000, 0xFFFF00FF, 0xFF00FF00, 0xFF0000FF, 0xFF800000, 0xFF800080, 0xFF008000, 0xFF808000, 0xFF000080, 0xFF008080, 0xFFFF6600, 0xFFFF3300, 0xFFFF0066, 0xFFFF9900, 0xFF009933, 0xFFC0C0C0, 0xFF808080 };

	public static void randomizeColor(final Entity entity) {
		final int rand = MathUtils.random(0, colors.length - 1);
		setColorArgb(entity, colors[rand]);
	}

	public static void setColorArgb(final Entity entity, final int color) {
		// Only RGB is applied, each channel scaled from 0..255 to 0..1 and alpha dropped:
		// 0xFFFF6600 becomes (1.0, 0.4, 0.0).
		entity.setColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
	}

	public static void setColorFromPalette(final Entity entity, final int colorPositionAtPalette) {
		final int color = colors[colorPositionAtPalette];
		entity.setColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
	}

	public static void centerShapeInX(final float minX, final RectangularShape rectangularShape, final float maxW) {
		// maxW is the band's width measured from minX: minX 100, maxW 200 and shape width 50 give
		// x 175; y is kept.
		rectangularShape.setPosition(minX + (maxW - rectangularShape.getWidth()) / 2, rectangularShape.getY());
	}

	public static void centerTextInX(final float minX, final Text text, final float maxW) {
		text.setPosition(minX + (maxW - text.getWidth()) / 2, text.getY());
	}

	public static void centerShapeWidth(final RectangularShape shape, final float maxW) {
		centerShapeInX(0, shape, maxW);
	}

	public static void centerTextWidth(final Text text, final float maxW) {
		centerTextInX(0, text, maxW);
	}

	public static void centerShapeInArea(final RectangularShape shape, final float maxW, final float maxH) {
		shape.setPosition((maxW - shape.getWidth()) / 2, (maxH - shape.getHeight()) / 2);
	}

	public static void placeShapeCenterAt(final RectangularShape shape, final float x, final float y) {
		// A 40x20 shape at (100, 50) is placed at (80, 40).
		shape.setPosition(x - shape.getWidth() / 2, y - shape.getHeight() / 2);
	}

	public static void centerRectangle(final Rectangle rectangle, final int maxW, final int maxH) {
		rectangle.setPosition((maxW - rectangle.getWidth()) / 2, (maxH - rectangle.getHeight()) / 2);
	}
	
	public static void showEntities(int count, final IEntity... entities) {
		// Zero or less means every entity; a count above the array length throws
		// ArrayIndexOutOfBoundsException.
		if(count <= 0) {
			count = entities.length;
		}
		for (int i = 0; i < count; i++) {
			entities[i].setVisible(true);
		}
	}

	public static void hideEntities(int count, final IEntity... entities) {
		if(count <= 0) {
			count = entities.length;
		}
		for (int i = 0; i < count; i++) {
			entities[i].setVisible(false);
		}
	}
	public static void showEntity(final IEntity entity) {
		showEntities(0, entity);
		// Also resumes the updates that hideEntity suspends.
		entity.setIgnoreUpdate(false);
	}

	public static void hideEntity(final IEntity entity) {
		hideEntities(0, entity);
		entity.setIgnoreUpdate(true);
	}
	
	public static void distributeShapesX(final float minX, final float maxW,
			final RectangularShape... shapes) {
		final int count = shapes.length;
		if (count == 0) {
			return;
		}

		if (count == 1) {
			// Here maxW is treated as the right edge, so the band width passed on is maxW - minX.
			centerShapeInX(minX, shapes[0], maxW - minX);
			return;
		}

		// Left edges step evenly from minX so the last shape's right edge meets maxW: minX 0, maxW
		// 300, three shapes and last width 60 give step 120 and x 0, 120, 240, all at the first
		// shape's y.
		final float dist = ((maxW - shapes[count - 1].getWidth()) - minX) / (count - 1);
		final float y = shapes[0].getY();
		for (int i = 0; i < count; i++) {
			shapes[i].setPosition(i * dist + minX, y);
		}

	}
	
	public static String readAssetText(Context context, String root, String filePath) throws Exception {
		AssetManager assetManager = context.getAssets();
		// root is prepended as is, so it needs its own trailing separator; a missing asset throws
		// from open before the try is reached.
		InputStreamReader is = new InputStreamReader(assetManager.open(root + filePath), "UTF-8");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int temp = -1;
		try {
			temp  = is.read();
			while(temp != -1){
				baos.write(temp);
				temp = is.read();
			}
			is.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return baos.toString();
	}
	
	public static float offsetX(final float x) {
		return x + RGame.deviationX;
	}

	public static float offsetY(final float y) {
		return y + RGame.deviationY;
	}
	
	public static float cameraLeftEdge(float width){
		return RGame.GAME.getCamera().getCenterX() - width * 0.5F;
	}
	
	public static void setEntityActive(final IEntity entity, boolean enable){
		entity.setVisible(enable);
		entity.setIgnoreUpdate(!enable);
	}
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network gives false; one that is still connecting counts as available.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	// Formats a number with comma-separated groups of three digits, e.g. 1234567 -> "1,234,567"
	public static String formatThousands(final int in) {
        // Values up to 999, negatives included, are returned without separators.
        if (in > 999) {
            StringBuilder model = new StringBuilder();
            // For 1234567: log10 is about 6.09, floor 6, over 3 gives 2 groups after the lead,
            // divisor 1,000,000, lead 1, remainder 234567; the loop appends ,234 then ,567, and
            // %03d keeps inner zeros so 1005 gives 1,005.
            int groupCount = (int) (Math.floor(Math.floor(Math.log10(in)) / 3));
            int divisor = (int) Math.pow(1000, groupCount);
            int group = (int) Math.floor(in / divisor);
            int remainder = in - (divisor * group);
            model.append(group);
            for (int c = groupCount - 1; c >= 0; c--) {
                divisor = (int) Math.pow(1000, c);
                group = (int) Math.floor(remainder / divisor);
                remainder -= divisor * group;
                model.append(",");
                model.append(String.format("%03d", group));
            }
            return model.toString();
        } else {
            return String.valueOf(in);
        }
    }
	
	public static boolean isNewDay(final long last, final long now) {
		
		// Whole days from the gap, truncated toward zero: 23 hours gives 0, and a now that is a
		// full day or more before last gives a negative count and false.
		final int daysBetween = daysBetween(last, now);
		if(daysBetween < 0 ) {
			return false;
		} else if(daysBetween == 0) {
			// Under a day apart, the year, month and day in the default time zone decide: 23:00 on
			// one date and 01:00 on the next give true.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(last);
			int yearLast = cal.get(Calendar.YEAR);
			int monthLast = cal.get(Calendar.MONTH);
			int dateLast = cal.get(Calendar.DATE);
			
			cal = Calendar.getInstance();
			cal.setTimeInMillis(now);
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH);
			int dateNow = cal.get(Calendar.DATE);
			
			if(yearNow > yearLast || monthNow > monthLast || dateNow > dateLast) {
				return true;
			} else {
				return false;
			}
		} else {
			// A gap of one full day or more always counts as a new day.
			if(daysBetween >= 2) {
				return true;
			} else {
				return true;
			}
		}
	}
	
	private static int daysBetween(long dFrom, long dTo) {
        long diff = dTo - dFrom;
        // 86,400,000 milliseconds per day fits in an int, and the long quotient is cast back to
        // int.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }
	
	public static String getFacebookLink(String pageId) {
		PackageInfo info = null;
		boolean installed = false;
		String appUrl = "https://www.facebook.com/" + pageId;
		try {
			// A NameNotFoundException only logs a warning and leaves info null, so the web URL is
			// kept.
			info = RGame.GAME.getPackageManager().getPackageInfo(
					"com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warning("MUtil::getFacebookLink() - error: ", e.getMessage());
		}

		if (info != null && info.applicationInfo.enabled) {
			installed = true;
		}
		
		if(installed) {
			// An installed and enabled app gets the app-scheme profile URI instead.
			appUrl = "fb://profile/" + pageId;
		}
		return appUrl;
	}
	
	public static float absDiff(float first, float second) {
		float aDiff = first - second;
		if(aDiff < 0) {
			aDiff = -aDiff;
		}
		return aDiff;
	}

}
