/*
 * Reads and writes app preferences through a PrefStore, keeping every key under the one group
 * named by settingsName. Each getter supplies its own default for a key that was never written, so
 * a default lives only where the key is read. Page layout, author, remember-position, edit
 * toolbar, highlight links and highlight form call delegate when one is set and fall back to the
 * store otherwise. Day/night, keep-scale, shared review title, highlight links and highlight form
 * each keep a lazily created listener list, and their setters read the old value and then pass old
 * and new to each listener.
 */
package com.ralderia.app.recent;

import java.util.ArrayList;
import java.util.List;

import com.ralderia.app.storage.PrefStore;

public class AppSettings implements SettingsProvider
{
    private static final String getSettingsName()
    {
        return "Settings";
    }
    
    private static final String getAnnotationName()
    {
        return "Annotation";
    }

    /**
     * Backing store for every read and write that does not go to delegate; set once in the
     * constructor.
     */
    private PrefStore store;
    /**
     * When non-null, the overridden SettingsProvider methods and the highlight-form pair call it
     * instead of the store; every other getter and setter always uses the store.
     */
    private SettingsProvider delegate;
    /**
     * Group name passed with every key, computed once at class initialisation from
     * getSettingsName.
     */
    static public final String settingsName = getSettingsName();
    static public final String annotationName = getAnnotationName();

    public AppSettings(PrefStore store)
    {
        this.store = store;
    }
    
    @Override
    public int getPageLayoutMode()
    {
        // Default 1 applies only when the key has never been written to the store.
        if( delegate != null )
            return delegate.getPageLayoutMode();
        else
            return store.getInt( settingsName, "page_layout_mode", 1 );
    }
    /**
     * Always writes the store directly; unlike getPageLayoutMode, it does not consult delegate.
     */
    public void setPageLayoutMode( int mode )
    {
        store.putInt( settingsName, "page_layout_mode", mode );
    }

    /**
     * Created on first registration; while it is still null, setHighlightLinks skips notification.
     */
    ArrayList<SettingsChangeListener> highlightLinkListeners = null;
    public void addHighlightLinkListener( SettingsChangeListener l )
    {
        if( highlightLinkListeners == null )
            highlightLinkListeners = new ArrayList<SettingsChangeListener>();
        // contains compares with equals, so adding the same listener twice leaves one entry, and
        // it is notified once per change.
        if( !highlightLinkListeners.contains( l ) )
            highlightLinkListeners.add( l );
    }
    
    @Override
    public void setAuthor( String author )
    {
        if( delegate != null )
            delegate.setAuthor( author );	
        else
            store.putString( settingsName, "Author", author );
    }

    /**
     * Writes any boolean key into the settings group; read it back with getBooleanPref (default
     * false) or getBooleanPrefOrDefault.
     */
    public void setBooleanPref( String key, boolean value )
    {
        store.putBoolean( settingsName, key, value );
    }

    @Override
    public void setRememberLastPosition( boolean b )
    {
        if( delegate != null )   
            delegate.setRememberLastPosition( b );
        else
            store.putBoolean( settingsName, "remember_last_position", b );
    }

    /**
     * Stored as given; getScreenOnTime returns 0 while the key has never been written.
     */
    public void setScreenOnTime( int i )
    {
        store.putInt( settingsName, "screen_on_time", i );
    }
    
    /**
     * Created on first registration; setKeepScale skips notification while it is null.
     */
    private List<SettingsChangeListener> keepScaleListeners;
    public void addKeepScaleListener( SettingsChangeListener l )
    {
        if (null == keepScaleListeners) 
        {
            keepScaleListeners = new ArrayList<SettingsChangeListener>();
        }
        if( !keepScaleListeners.contains( l ) )
            keepScaleListeners.add( l );
    }
    
    /**
     * Performs the same store write as setBooleanPref.
     */
    public void saveBoolean( String key, boolean value )
    {
        store.putBoolean( settingsName, key, value );
    }
    
    @Override
    public void setEditToolBar( boolean b )
    {
        if( delegate != null )
            delegate.setEditToolBar( b );
        else
            store.putBoolean( settingsName, "edit_tool_bar", b );
    }
    @Override
    public boolean getRememberLastPosition()
    {
        // An unwritten key reads as true, so remembering the last position is on by default.
        if( delegate != null )
            return delegate.getRememberLastPosition();
        else
            return store.getBoolean( settingsName, "remember_last_position", true );
    }

    /**
     * Default is false for an unwritten key; use getBooleanPrefOrDefault when another default is
     * needed.
     */
    public boolean getBooleanPref( String key )
    {
        return store.getBoolean( settingsName, key, false );
    }

    @Override
    public String getAuthor()
    {
        if( delegate != null )
            return delegate.getAuthor();
        else
        {
            // The null default tells an absent key apart, and it is then mapped to "", so this
            // branch never returns null.
            String author = store.getString( settingsName, "Author", null );
            if( author == null )
                return "";
            return author;
        }
    }
    
    public void setDayNight(int value)
    {
        // Reads the old value before the write so listeners get both; e.g. changing 0 to 2 calls
        // onSettingChanged(0, 2), boxed as Integer.
        int oldValue = getDayNight();
        // The store is written before listeners run, so a listener calling getDayNight already
        // sees the new value.
        store.putInt(settingsName, "day_night", value );
        if (dayNightListeners != null)
        {
            // Walks from the last registered listener to the first and skips null entries.
            for (int i = dayNightListeners.size() - 1; i >= 0; i --)
            {
                SettingsChangeListener listener = dayNightListeners.get(i);
                if (listener != null)
                    listener.onSettingChanged(Integer.valueOf(oldValue), Integer.valueOf(value));
            }
        }
    }
    
    private List<SettingsChangeListener> dayNightListeners = null;
    public void addDayNightListener(SettingsChangeListener l)
    {
        if (dayNightListeners == null)
            dayNightListeners = new ArrayList<SettingsChangeListener>();
        
        if (!dayNightListeners.contains(l))
            dayNightListeners.add(l);
    }

    private List<SettingsChangeListener> sharedReviewTitleListeners = null;
    /**
     * Same read-old, write, then notify newest-first order as setDayNight; an unwritten title
     * reads as "", so the first change reports "" as the old value.
     */
    public void setSharedReviewTitle( String value )
    {
        String oldValue = getSharedReviewTitle();
        store.putString( settingsName, "shared_review_title", value );
        if (sharedReviewTitleListeners != null)
        {
            for( int i = sharedReviewTitleListeners.size() - 1; i >= 0; i-- )
            {
                SettingsChangeListener listener = sharedReviewTitleListeners.get( i );
                if ( listener != null )
                    listener.onSettingChanged( oldValue, value );
            }
        }        
    }

    @Override
    public void setHighlightLinks( boolean b )
    {
        // Listeners run before the write, so one that calls getHighlightLinks still sees the old
        // value; both booleans are boxed to Boolean.
        boolean oldValue = getHighlightLinks();
        if (highlightLinkListeners != null )
        {
            // Unlike setDayNight, this loop goes oldest-first and does not skip null entries.
            for( SettingsChangeListener l: highlightLinkListeners )
            {
                l.onSettingChanged( oldValue, b );
            }
        }
        // The value goes to delegate when set, otherwise into the store under highlight_links.
        if( delegate != null )
            delegate.setHighlightLinks( b );
        else
            store.putBoolean( settingsName, "highlight_links", b );
    }

    /**
     * Lets the caller choose the value returned for a key never written, unlike getBooleanPref's
     * fixed false.
     */
    public boolean getBooleanPrefOrDefault( String key, boolean defaultValue )
    {
        return store.getBoolean( settingsName, key, defaultValue );
    }

    public void addSharedReviewTitleListener( SettingsChangeListener l )
    {
        if (sharedReviewTitleListeners == null)
            sharedReviewTitleListeners = new ArrayList<SettingsChangeListener>();
        
        // Duplicates are ignored by equals, as with the other listener lists.
        if (!sharedReviewTitleListeners.contains(l))
            sharedReviewTitleListeners.add(l);
    }

    public void setEmailKey( String value )
    {
        // Stored under RMS_EMAIL_KEY; getEmailKey reads it back with "" as the default.
        store.putString( settingsName, "RMS_EMAIL_KEY", value );
    }

    public void setKeepScale( boolean value )
    {
        // The old value defaults to true; listeners run newest-first, after the store already
        // holds the new value.
        boolean oldValue = getKeepScale();
        store.putBoolean( settingsName, "keep_scale", value );
        if (keepScaleListeners != null )
        {
            for( int i = keepScaleListeners.size() - 1; i >= 0; i-- )
            {
                SettingsChangeListener l = keepScaleListeners.get( i );
                if ( l != null )
                    l.onSettingChanged( oldValue, value );
            }
        }
    }

    @Override
    public boolean getEditToolBar()
    {
        // Without a delegate, an unwritten key reads as false.
        if( delegate != null )
            return delegate.getEditToolBar();
        else
            return store.getBoolean( settingsName, "edit_tool_bar", false );
    }

    public void setScreenOn( boolean b )
    {
        store.putBoolean( settingsName, "screen_on", b );
    }

    @Override
    public boolean getHighlightLinks()
    {
        if( delegate != null )
            return delegate.getHighlightLinks();
        else
            return store.getBoolean( settingsName, "highlight_links", true );
    }

    public void setPsiModePencil( boolean b )
    {
        store.putBoolean( settingsName, "psi_mode_pencil", b );
    }

    /**
     * Always reads the store, never delegate; true when the key was never written.
     */
    public boolean getKeepScale()
    {
        return store.getBoolean( settingsName, "keep_scale", true );
    }

    public void setScreenRotation( boolean b )
    {
        store.putBoolean( settingsName, "screen_rotation", b );
    }

    public boolean getScreenOn()
    {
        return store.getBoolean( settingsName, "screen_on", false );
    }

    public int getScreenOnTime()
    {
        return store.getInt( settingsName, "screen_on_time", 0 );
    }

    /**
     * Notifies highlightFormListeners before the write, oldest-first, just as setHighlightLinks
     * does; without a delegate the value is stored under highlight_form.
     */
    public void setHighlightForm( boolean b )
    {
        boolean oldValue = getHighlightForm();
        if (highlightFormListeners != null )
        {
            for( SettingsChangeListener l: highlightFormListeners )
            {
                l.onSettingChanged( oldValue, b );
            }
        }
        if( delegate != null )
            delegate.setHighlightLinks( b );
        else
            store.putBoolean( settingsName, "highlight_form", b );
    }

    /**
     * Returns 0 until setDayNight or setBrightnessMode has stored a value.
     */
    public int getDayNight()
    {
        return store.getInt( settingsName, "day_night", 0);
    }
    
    public boolean getPsiModePencil()
    {
        return store.getBoolean( settingsName, "psi_mode_pencil", false );
    }

    public boolean getScreenRotation()
    {
        return store.getBoolean( settingsName, "screen_rotation", false );
    }

    public String getSharedReviewTitle()
    {
        // An unwritten title reads as "", never null from this default.
        return store.getString( settingsName, "shared_review_title", "" );
    }

    public String getEmailReviewTitle()
    {
        return store.getString( settingsName, "emailreview_title", "" );
    }

    /**
     * Created on first registration; setHighlightForm skips notification while it is null.
     */
    ArrayList<SettingsChangeListener> highlightFormListeners = null;
    public void addHighlightFormListener( SettingsChangeListener l )
    {
        if( highlightFormListeners == null )
            highlightFormListeners = new ArrayList<SettingsChangeListener>();
        if( !highlightFormListeners.contains( l ) )
            highlightFormListeners.add( l );
    }
    
    public boolean getHighlightForm()
    {
        // Without a delegate, reads highlight_form with true as the default.
        if( delegate != null )
            return delegate.getHighlightLinks();
        else
            return store.getBoolean( settingsName, "highlight_form", true );
    }

    public String getEmailKey()
    {
        return store.getString( settingsName, "RMS_EMAIL_KEY", "" );
    }

    public boolean getDataStatistic()
    {
        // The value is kept as a string: an unwritten key yields "none", which
        // Boolean.parseBoolean turns into false; only "true" in any letter case gives true.
        String tmp = store.getString( settingsName, "data_statistic", "none" );
        return Boolean.parseBoolean( tmp );
    }

    public boolean getPageFlippingByTouchBorder()
    {
        return store.getBoolean( settingsName, "page_flipping_by_touch_border", false );
    }

    /**
     * The one-line methods from here to the end forward to the getters and setters above, so each
     * alias shares the same key and default; e.g. setBrightnessMode(2) writes day_night and
     * notifies the day/night listeners exactly as setDayNight(2) would.
     */
    public int getDefaultLayoutMode() { return getPageLayoutMode(); }

    public boolean shouldRestoreState() { return getRememberLastPosition(); }

    /** Whether view settings such as the screen orientation are kept with each document. */
    public boolean isSyncEnabled() { return getScreenRotation(); }

    /**
     * Forwards through isSyncEnabled, so this is true exactly when screen_rotation is stored as
     * true.
     */
    public boolean isEnabled() { return isSyncEnabled(); }

    /** Pencil strokes drawn by the engine into a bitmap (the PSI pencil mode setting). */
    public boolean isBitmapMode() { return getPsiModePencil(); }

    public int getBrightnessMode() { return getDayNight(); }

    public void setBrightnessMode( int mode ) { setDayNight( mode ); }

    public String getReviewTitle() { return getSharedReviewTitle(); }

    public String getReviewEmail() { return getEmailReviewTitle(); }

    /**
     * getUserName, getAuthorName and getAccountId all return getAuthor, so each yields "" rather
     * than null when no author is stored.
     */
    public String getUserName() { return getAuthor(); }

    public String getAuthorName() { return getAuthor(); }

    public void setAuthorName( String author ) { setAuthor( author ); }

    public void setAnnotAuthor( String author ) { setAuthor( author ); }

    /** The reviewer label ("Name(email)") the open shared-review document's own annotations carry. */
    public void cancelSync( String reviewerLabel ) { setSharedReviewTitle( reviewerLabel ); }

    public String getAccountId() { return getAuthor(); }

    /**
     * Registers only in the day/night list, so the listener hears changes made through setDayNight
     * and setBrightnessMode and nothing else.
     */
    public void addListener( SettingsChangeListener l ) { addDayNightListener( l ); }

    public String getRmsUserId() { return getEmailKey(); }

    /**
     * The RMS user id and the email key are the same stored value.
     */
    public void saveRmsUserId( String value ) { setEmailKey( value ); }

    public boolean getBooleanSetting( String key, boolean defaultValue ) { return getBooleanPrefOrDefault( key, defaultValue ); }

    public void setBooleanSetting( String key, boolean value ) { setBooleanPref( key, value ); }

    /**
     * Shares its store write with setBooleanSetting and setBooleanPref.
     */
    public void saveContinuousState( String key, boolean value ) { setBooleanPref( key, value ); }

    public boolean getBoolean( String key, boolean defaultValue ) { return getBooleanPrefOrDefault( key, defaultValue ); }
}
