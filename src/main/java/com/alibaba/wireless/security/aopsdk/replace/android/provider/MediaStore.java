/*
 * Wraps thirteen static android.provider.MediaStore calls (video and image thumbnails, image
 * bitmaps, image insertion and image queries) so each can pass through the AOP bridge around the
 * platform call. Every wrapper follows the same sequence. If ConfigManager reports the feature
 * disabled, it calls the platform directly. Otherwise it packs its arguments into an Invocation
 * and asks the bridge from AopManager whether to intercept. When intercepted, it runs the before
 * hook, the platform call unless blocked, the after hook, a time-cost report and resultBridge;
 * when not, it only times and reports a direct call. The Invocation is the only state shared along
 * that path: it carries the arguments in, and the result or caught Throwable plus elapsed
 * microseconds out.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Nested classes repeat the android.provider.MediaStore path, so each wrapper has the same
 * qualified shape and parameter list as the platform method it calls. Every method is static and
 * reaches the bridge through AopManager, not through an instance of this class.
 */
public class MediaStore extends AopBridge{

	/**
	 * Holds only the Thumbnails wrappers for video items.
	 */
	public static class Video {
		
		/**
		 * Two getThumbnail overloads that differ only by the extra long groupId. Each one forwards
		 * to the matching platform overload of the same arity.
		 */
		public static class Thumbnails {
		
			/**
			 * Returns a video thumbnail. On the intercepted path the caller receives
			 * resultBridge's value cast to Bitmap, not the platform return directly. A value of
			 * another type there would fail that cast with ClassCastException.
			 */
			public static android.graphics.Bitmap getThumbnail(android.content.ContentResolver resolver, long origId, int kind, android.graphics.BitmapFactory.Options options) throws java.lang.Throwable {
			
				// Checked on every call before any Invocation is built. While the config is off,
				// no interception, timing or reporting happens, and any exception from the
				// platform reaches the caller as is.
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Video.Thumbnails.getThumbnail(resolver, origId, kind, options);
				}
		        
		        Invocation invocation = new Invocation("android.provider.MediaStore$Video$Thumbnails.getThumbnail(android.content.ContentResolver,long,int,android.graphics.BitmapFactory\u0024Options)", null, new Object[] { resolver, origId, kind, options });
		        // Looked up on every call rather than stored in a field, so this class holds no
		        // bridge reference of its own.
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        // A true result selects the full intercepted path with before and after hooks. A
		        // false result goes to the else branch, which calls the platform with the original
		        // parameters and skips both hooks.
		        if (bridge.callBeforeBridge(invocation)){
		            // Read after the before hook has run. When true, the platform is not called
		            // and this block sets neither result nor throwable, yet the after hook, the
		            // report and resultBridge below still run.
		            if (!invocation.shouldBlock()){
		                try {
		                    // Arguments are read back from the invocation instead of taken from
		                    // the parameters, so whatever the invocation holds at this point is
		                    // what reaches the platform. A slot holding an object of another type
		                    // throws ClassCastException here, which the catch below records like a
		                    // platform failure.
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // Slot 1 is read as a long and slot 2 as an int, matching the
		                    // positions origId and kind had in the array built above.
		                    long arg1 = invocation.getArgJ(1);
		                    int arg2 = invocation.getArgI(2);
		                    android.graphics.BitmapFactory.Options arg3 = (android.graphics.BitmapFactory.Options)invocation.getArgL(3);
		                    
		                    // The clock starts after argument unpacking, so the measured cost
		                    // covers only the platform call.
		                    long startTime = System.nanoTime();
		                    android.graphics.Bitmap result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(arg0, arg1, arg2, arg3);
		                    // Nanoseconds are divided by 1000, giving microseconds with
		                    // truncation: 1,234,567 ns becomes 1234, and anything under 1000 ns
		                    // becomes 0. If the platform throws, this line is skipped, so no cost
		                    // is stored by this method for that call.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            // Runs after the result or throwable has been stored, so the after hook sees
		            // the outcome of the platform call, or neither value if the call was blocked.
		            bridge.callAfterBridge(invocation);
		            // Reported on the intercepted path whether the call ran, failed or was
		            // blocked.
		            bridge.reportTimeCost(invocation);
		            return (android.graphics.Bitmap)bridge.resultBridge(invocation);
		        } else {
		            // Non-intercepted path: the Invocation is used only to carry the signature,
		            // the arguments and the measured time into reportTimeCost.
		            long startTime = System.nanoTime();
		            // The finally block records the time and reports it even when the platform
		            // throws. The exception still propagates to the caller unchanged, because
		            // nothing here catches it.
		            try {
		                return android.provider.MediaStore.Video.Thumbnails.getThumbnail(resolver, origId, kind, options);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Same flow as the four-argument video overload, with groupId added between origId and
			 * kind, so both the argument array and the platform call have five entries.
			 */
			public static android.graphics.Bitmap getThumbnail(android.content.ContentResolver resolver, long origId, long groupId, int kind, android.graphics.BitmapFactory.Options options) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Video.Thumbnails.getThumbnail(resolver, origId, groupId, kind, options);
				}
		        
		        // Slot layout for this overload: resolver 0, origId 1, groupId 2, kind 3, options
		        // 4. The signature text lists long twice, which is what distinguishes it from the
		        // four-argument overload.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Video$Thumbnails.getThumbnail(android.content.ContentResolver,long,long,int,android.graphics.BitmapFactory\u0024Options)", null, new Object[] { resolver, origId, groupId, kind, options });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // Two consecutive long reads follow, slots 1 and 2. Swapping either
		                    // index would pass groupId as origId without any type error, because
		                    // both are long.
		                    long arg1 = invocation.getArgJ(1);
		                    long arg2 = invocation.getArgJ(2);
		                    // kind sits in slot 3 here, one position later than in the
		                    // four-argument overload, because groupId takes slot 2.
		                    int arg3 = invocation.getArgI(3);
		                    android.graphics.BitmapFactory.Options arg4 = (android.graphics.BitmapFactory.Options)invocation.getArgL(4);
		                    
		                    long startTime = System.nanoTime();
		                    android.graphics.Bitmap result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(arg0, arg1, arg2, arg3, arg4);
		                    // Microsecond cost of the platform call alone; for example, 48,000,000
		                    // ns is stored as 48000.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // The caller's value comes from resultBridge, cast to Bitmap, even when the
		            // platform call succeeded.
		            return (android.graphics.Bitmap)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // Uses the original parameters, not slots from the invocation, since no
		                // before hook ran on this branch.
		                return android.provider.MediaStore.Video.Thumbnails.getThumbnail(resolver, origId, groupId, kind, options);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
		}
	
	}

	
	/**
	 * Groups the image-side wrappers: Media for full images and queries, Thumbnails for thumbnail
	 * lookups.
	 */
	public static class Images{
		
		/**
		 * Six wrappers: getBitmap, two insertImage overloads and three query overloads. The query
		 * overloads take three, five or six arguments.
		 */
		public static class Media{
		
			/**
			 * Loads a full Bitmap for a content Uri through the same gated and timed sequence as
			 * the thumbnail wrappers.
			 */
			public static android.graphics.Bitmap getBitmap(android.content.ContentResolver resolver, android.net.Uri uri) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.getBitmap(resolver, uri);
				}
		        
		        // Both arguments are references, so slot 0 holds the resolver and slot 1 the Uri,
		        // with no boxing.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.getBitmap(android.content.ContentResolver,android.net.Uri)", null, new Object[] { resolver, uri });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // Slot 1 must hold a Uri, or the cast throws ClassCastException, and
		                    // the catch below stores that exception.
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    
		                    long startTime = System.nanoTime();
		                    android.graphics.Bitmap result = android.provider.MediaStore.Images.Media.getBitmap(arg0, arg1);
		                    // The elapsed time covers only the getBitmap call, not the two casts
		                    // before it.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // A null stored as the result is returned as null, because a cast of null
		            // always succeeds in Java.
		            return (android.graphics.Bitmap)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // Any IOException or other failure from the platform leaves this method
		                // directly after the finally block has reported the time.
		                return android.provider.MediaStore.Images.Media.getBitmap(resolver, uri);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Inserts a Bitmap as an image and returns the platform's String result, or on the
			 * intercepted path whatever resultBridge yields, cast to String.
			 */
			public static java.lang.String insertImage(android.content.ContentResolver resolver, android.graphics.Bitmap source, java.lang.String title, java.lang.String description) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.insertImage(resolver, source, title, description);
				}
		        
		        // This overload and the next both take four arguments. Only the second type in the
		        // signature text, Bitmap here and String there, tells them apart, so that text
		        // must match the parameter list exactly.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.insertImage(android.content.ContentResolver,android.graphics.Bitmap,java.lang.String,java.lang.String)", null, new Object[] { resolver, source, title, description });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // The Bitmap is read from slot 1 and cast; it is the image that is
		                    // passed on, not the source parameter itself.
		                    android.graphics.Bitmap arg1 = (android.graphics.Bitmap)invocation.getArgL(1);
		                    java.lang.String arg2 = (java.lang.String)invocation.getArgL(2);
		                    java.lang.String arg3 = (java.lang.String)invocation.getArgL(3);
		                    
		                    long startTime = System.nanoTime();
		                    java.lang.String result = android.provider.MediaStore.Images.Media.insertImage(arg0, arg1, arg2, arg3);
		                    // Stored as microseconds; a call taking 350,000,000 ns records 350000.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // A non-String value from resultBridge would fail this cast, and that failure
		            // would reach the caller.
		            return (java.lang.String)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Media.insertImage(resolver, source, title, description);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Inserts an image given by a file path string, with a name and description, following
			 * the same bridge sequence.
			 */
			public static java.lang.String insertImage(android.content.ContentResolver resolver, java.lang.String imagePath, java.lang.String name, java.lang.String description) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.insertImage(resolver, imagePath, name, description);
				}
		        
		        // All four slots are references: resolver 0, imagePath 1, name 2, description 3.
		        // The String in the second position is what separates this signature from the
		        // Bitmap overload.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.insertImage(android.content.ContentResolver,java.lang.String,java.lang.String,java.lang.String)", null, new Object[] { resolver, imagePath, name, description });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // Three consecutive String slots follow. Their order must match the
		                    // array above, since an exchanged index still type-checks.
		                    java.lang.String arg1 = (java.lang.String)invocation.getArgL(1);
		                    java.lang.String arg2 = (java.lang.String)invocation.getArgL(2);
		                    java.lang.String arg3 = (java.lang.String)invocation.getArgL(3);
		                    
		                    long startTime = System.nanoTime();
		                    java.lang.String result = android.provider.MediaStore.Images.Media.insertImage(arg0, arg1, arg2, arg3);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    // Failures such as a missing file reach the invocation here instead of
		                    // the caller, unless resultBridge passes them on.
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            return (java.lang.String)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // Called with the original parameters; any exception bypasses the bridge's
		                // after hook and goes straight to the caller.
		                return android.provider.MediaStore.Images.Media.insertImage(resolver, imagePath, name, description);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Runs a three-argument image query and returns the Cursor obtained from the platform
			 * or from resultBridge.
			 */
			public static android.database.Cursor query(android.content.ContentResolver resolver, android.net.Uri uri, java.lang.String[] projection) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.query(resolver, uri, projection);
				}
		        
		        // The String[] projection is stored as the array reference itself in slot 2, next
		        // to resolver 0 and uri 1.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[])", null, new Object[] { resolver, uri, projection });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    // The cast to String[] succeeds for the same array reference or for
		                    // null.
		                    java.lang.String[] arg2 = (java.lang.String[])invocation.getArgL(2);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Media.query(arg0, arg1, arg2);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    // The stored Cursor is the one handed to the after hook and then to
		                    // resultBridge; this method never closes it.
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // A direct query whose time is reported in the finally block, so a thrown
		                // exception still produces a report.
		                return android.provider.MediaStore.Images.Media.query(resolver, uri, projection);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * The six-argument query overload, with selection, selectionArgs and sortOrder
			 * forwarded positionally.
			 */
			public static android.database.Cursor query(android.content.ContentResolver resolver, android.net.Uri uri, java.lang.String[] projection, java.lang.String selection, java.lang.String[] selectionArgs, java.lang.String sortOrder) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
				}
		        
		        // Slots: resolver 0, uri 1, projection 2, selection 3, selectionArgs 4, sortOrder
		        // 5. The signature text lists String[] twice and String twice in that order.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", null, new Object[] { resolver, uri, projection, selection, selectionArgs, sortOrder });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    java.lang.String[] arg2 = (java.lang.String[])invocation.getArgL(2);
		                    // Slot 3 is the selection string and slot 4 its argument array. In the
		                    // five-argument overload, by contrast, slot 4 is a plain String.
		                    java.lang.String arg3 = (java.lang.String)invocation.getArgL(3);
		                    java.lang.String[] arg4 = (java.lang.String[])invocation.getArgL(4);
		                    java.lang.String arg5 = (java.lang.String)invocation.getArgL(5);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Media.query(arg0, arg1, arg2, arg3, arg4, arg5);
		                    // For example, a query taking 2,500,000 ns stores 2500 here.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // The Cursor returned is resultBridge's value cast to Cursor.
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Media.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * The five-argument query overload, taking a where string and an orderBy string after
			 * the projection.
			 */
			public static android.database.Cursor query(android.content.ContentResolver resolver, android.net.Uri uri, java.lang.String[] projection, java.lang.String where, java.lang.String orderBy) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Media.query(resolver, uri, projection, where, orderBy);
				}
		        
		        // Slots: resolver 0, uri 1, projection 2, where 3, orderBy 4. Its signature
		        // differs from the six-argument one by ending in two Strings with no String[]
		        // between them.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[],java.lang.String,java.lang.String)", null, new Object[] { resolver, uri, projection, where, orderBy });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    java.lang.String[] arg2 = (java.lang.String[])invocation.getArgL(2);
		                    java.lang.String arg3 = (java.lang.String)invocation.getArgL(3);
		                    // orderBy is read from slot 4 as a String. An array left in that slot
		                    // would fail this cast and be stored as the throwable.
		                    java.lang.String arg4 = (java.lang.String)invocation.getArgL(4);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Media.query(arg0, arg1, arg2, arg3, arg4);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // Returns resultBridge's value as a Cursor, after both the after hook and the
		            // time report have run.
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Media.query(resolver, uri, projection, where, orderBy);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
		}
		
		/**
		 * Image thumbnail wrappers: two getThumbnail overloads, a query and two mini-thumbnail
		 * queries.
		 */
		public static class Thumbnails {
		
			/**
			 * Returns an image thumbnail Bitmap for origId and kind by the same flow as the
			 * four-argument video wrapper, but calls the Images platform class.
			 */
			public static android.graphics.Bitmap getThumbnail(android.content.ContentResolver resolver, long origId, int kind, android.graphics.BitmapFactory.Options options) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, origId, kind, options);
				}
		        
		        // The signature text starts with MediaStore$Images$Thumbnails, which separates it
		        // from the video overload that has the same parameter types.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.getThumbnail(android.content.ContentResolver,long,int,android.graphics.BitmapFactory\u0024Options)", null, new Object[] { resolver, origId, kind, options });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // origId is a long in slot 1 and kind an int in slot 2, so the typed
		                    // getters must be used in that order.
		                    long arg1 = invocation.getArgJ(1);
		                    int arg2 = invocation.getArgI(2);
		                    android.graphics.BitmapFactory.Options arg3 = (android.graphics.BitmapFactory.Options)invocation.getArgL(3);
		                    
		                    long startTime = System.nanoTime();
		                    android.graphics.Bitmap result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(arg0, arg1, arg2, arg3);
		                    // Truncating division: 999 ns records 0 and 1000 ns records 1.
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // The platform's own Bitmap is not returned directly; the caller gets
		            // resultBridge's value.
		            return (android.graphics.Bitmap)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, origId, kind, options);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * The five-argument image thumbnail overload, with groupId between origId and kind.
			 */
			public static android.graphics.Bitmap getThumbnail(android.content.ContentResolver resolver, long origId, long groupId, int kind, android.graphics.BitmapFactory.Options options) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, origId, groupId, kind, options);
				}
		        
		        // Slots: resolver 0, origId 1, groupId 2, kind 3, options 4. These match the order
		        // of the Object[] built on this line.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.getThumbnail(android.content.ContentResolver,long,long,int,android.graphics.BitmapFactory\u0024Options)", null, new Object[] { resolver, origId, groupId, kind, options });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    long arg1 = invocation.getArgJ(1);
		                    // groupId comes from slot 2. Slots 1 and 2 are both long, so only the
		                    // index separates them.
		                    long arg2 = invocation.getArgJ(2);
		                    int arg3 = invocation.getArgI(3);
		                    android.graphics.BitmapFactory.Options arg4 = (android.graphics.BitmapFactory.Options)invocation.getArgL(4);
		                    
		                    long startTime = System.nanoTime();
		                    android.graphics.Bitmap result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(arg0, arg1, arg2, arg3, arg4);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    // A thrown exception is recorded, and the after hook and report still
		                    // run before resultBridge.
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            return (android.graphics.Bitmap)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // Direct platform call on the non-intercepted path; it is timed and
		                // reported, and an exception still reaches the caller.
		                return android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, origId, groupId, kind, options);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Queries image thumbnails with a projection only, by the same three-argument pattern
			 * as Media.query but against the Thumbnails platform class.
			 */
			public static android.database.Cursor query(android.content.ContentResolver resolver, android.net.Uri uri, java.lang.String[] projection) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Thumbnails.query(resolver, uri, projection);
				}
		        
		        // Same parameter types as Media.query(resolver, uri, projection); only the class
		        // part of the signature text separates the two.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.query(android.content.ContentResolver,android.net.Uri,java.lang.String[])", null, new Object[] { resolver, uri, projection });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    java.lang.String[] arg2 = (java.lang.String[])invocation.getArgL(2);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Thumbnails.query(arg0, arg1, arg2);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    // The Cursor is stored before callAfterBridge so the after hook can
		                    // see it.
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Thumbnails.query(resolver, uri, projection);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Looks up a mini thumbnail by origId and kind with a projection. It returns a Cursor,
			 * not a Bitmap.
			 */
			public static android.database.Cursor queryMiniThumbnail(android.content.ContentResolver resolver, long origId, int kind, java.lang.String[] projection) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(resolver, origId, kind, projection);
				}
		        
		        // Slots: resolver 0, origId 1 as Long, kind 2 as Integer, projection 3. This mixes
		        // boxed primitives and references in one array.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.queryMiniThumbnail(android.content.ContentResolver,long,int,java.lang.String[])", null, new Object[] { resolver, origId, kind, projection });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    // A long and then an int are read from slots 1 and 2, matching the
		                    // boxed Long and Integer placed there.
		                    long arg1 = invocation.getArgJ(1);
		                    int arg2 = invocation.getArgI(2);
		                    java.lang.String[] arg3 = (java.lang.String[])invocation.getArgL(3);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(arg0, arg1, arg2, arg3);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    // The result is stored only when the platform call returns normally.
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            // The Cursor for the caller comes from resultBridge, after the report.
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                return android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(resolver, origId, kind, projection);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
			/**
			 * Queries mini thumbnails by Uri and kind. It differs from queryMiniThumbnail above by
			 * taking a Uri where that method takes a long origId.
			 */
			public static android.database.Cursor queryMiniThumbnails(android.content.ContentResolver resolver, android.net.Uri uri, int kind, java.lang.String[] projection) throws java.lang.Throwable {
			
				if (!ConfigManager.getInstance().isEnabled()){
					return android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(resolver, uri, kind, projection);
				}
		        
		        // Slots: resolver 0, uri 1, kind 2 as Integer, projection 3. The signature text
		        // must name Uri in the second position to match this overload.
		        Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.queryMiniThumbnails(android.content.ContentResolver,android.net.Uri,int,java.lang.String[])", null, new Object[] { resolver, uri, kind, projection });
		        AopBridge bridge = AopManager.getInstance().getBridge();
		        if (bridge.callBeforeBridge(invocation)){
		            if (!invocation.shouldBlock()){
		                try {
		                    android.content.ContentResolver arg0 = (android.content.ContentResolver)invocation.getArgL(0);
		                    android.net.Uri arg1 = (android.net.Uri)invocation.getArgL(1);
		                    // kind is the only primitive argument here and is read as an int from
		                    // slot 2.
		                    int arg2 = invocation.getArgI(2);
		                    java.lang.String[] arg3 = (java.lang.String[])invocation.getArgL(3);
		                    
		                    long startTime = System.nanoTime();
		                    android.database.Cursor result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(arg0, arg1, arg2, arg3);
		                    invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                    // Microsecond cost of this query alone; 7,000,000 ns becomes 7000.
		                    invocation.setResult(result);
		                } catch (Throwable ex){
		                    invocation.setThrowable(ex);
		                }
		            }
		            bridge.callAfterBridge(invocation);
		            bridge.reportTimeCost(invocation);
		            return (android.database.Cursor)bridge.resultBridge(invocation);
		        } else {
		            long startTime = System.nanoTime();
		            try {
		                // The last wrapper's direct path: the exception propagates after the
		                // finally block reports the elapsed time.
		                return android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(resolver, uri, kind, projection);
		            } finally {
		                invocation.invokeTimeCost =  (System.nanoTime() - startTime) / 1000;
		                bridge.reportTimeCost(invocation);
		            }
		        }
			
			}
		
		}
		
	}
}
