/*
 * Connects to a media browser service and fans its playback state and metadata out to registered
 * listeners. connect2 creates and connects the browser once. On success, BrowserCallback builds a
 * MediaControllerCompat from the session token, registers ControllerCallback on it and notifies
 * the ConnectionCallback. ControllerCallback relays every change to all listeners. When the
 * session is destroyed it drops the controller, sends a null state and reports disconnection.
 * disconnect2 clears both controller and browser so that connect2 can start over.
 */
package media.browser;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class BrowserConnection {
  public final Context context;
  public final Class serviceClass;
  public MediaBrowserCompat browser;
  public MediaControllerCompat controller;
  public ConnectionCallback callback;
  /**
   * No duplicate check is made, so a listener added twice is notified twice per change.
   */
  public final List listeners = (List)new ArrayList();
  public final BrowserCallback browserCallback;
  public final ControllerCallback controllerCallback;
  public BrowserConnection(Context context, Class serviceClass) {
    
    this.context = context;
    this.serviceClass = serviceClass;
    this.browserCallback = new BrowserCallback();
    this.controllerCallback = new ControllerCallback();
  }
  
  /**
   * A listener added while a controller exists receives the current state and metadata at once
   * instead of waiting for the next change.
   */
  public final void addListener(ListenerCallback listener) {
    this.listeners.add(listener);
    MediaControllerCompat controller = this.controller;
    if( controller != null ) {
      listener.onPlaybackStateChanged( controller.getPlaybackState() );
      listener.onMetadataChanged( controller.getMetadata() );
    }
  }
  
  public final void connect2() {
    Logger2.instance.log( "connect()" );
    // Calls made while a browser exists do nothing, even if its connection is still pending.
    if( this.browser == null ) {
      this.browser = new MediaBrowserCompat(
        this.context,
        new ComponentName(
          this.context, this.serviceClass
        ), this.browserCallback, null
      );
      this.browser.connect();
    }
  }
  
  /**
   * Reads the session token, so it must run only after the browser has connected; with browser
   * null after disconnect2 it throws NullPointerException.
   */
  public final MediaControllerCompat createController() {
    MediaControllerCompat controller = new MediaControllerCompat(
      this.context, this.browser.getSessionToken()
    );
    controller.registerCallback( this.controllerCallback );
    this.controller = controller;
    return controller;
  }
  
  /**
   * Unregisters the controller callback before dropping the controller, so no further changes
   * reach listeners. Listeners themselves are kept, and ConnectionCallback is not notified.
   */
  public final void disconnect2() {
    Logger2.instance.log( "disconnect()" );
    MediaControllerCompat it = this.controller;
    if( it != null ) {
      it.unregisterCallback( this.controllerCallback );
    }
    this.controller = null;
    MediaBrowserCompat it2 = this.browser;
    if( it2 != null ) {
      it2.disconnect();
    }
    this.browser = null;
  }
  
  public final MediaControllerCompat getController() { return this.controller; }
  
  /**
   * Sends a null playback state to every listener; metadata is not reset.
   */
  public final void dispatchNullState() {
    for (Object obj : this.listeners) {
      ((ListenerCallback) obj).onPlaybackStateChanged(null);
    }
  }
  
  public final void setCallback(ConnectionCallback callback) { this.callback = callback; }
  
  public interface ConnectionCallback {
    void onDisconnected();
    void onConnected2(MediaControllerCompat controller);
  }
  
  public interface ListenerCallback {
    void onPlaybackStateChanged(PlaybackStateCompat state);
    void onMetadataChanged(MediaMetadataCompat metadata);
  }
  
  public final class BrowserCallback extends MediaBrowserCompat.ConnectionCallback {
    public BrowserCallback() { super(); }
    @Override
    public void onConnected() {
      // The controller is stored before the ConnectionCallback runs, so getController already
      // returns it inside onConnected2.
      MediaControllerCompat controller = createController();
      ConnectionCallback connectionCallback = callback;
      if (connectionCallback != null) {
        connectionCallback.onConnected2(controller);
      }
    }
    /**
     * Suspension and failure are ignored. The browser field stays set, so connect2 does nothing
     * until disconnect2 clears it.
     */
    @Override
    public void onConnectionSuspended() {}
    @Override
    public void onConnectionFailed() {}
  }
  public final class ControllerCallback extends MediaControllerCompat.Callback {
    public ControllerCallback() { super(); }
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      for (ListenerCallback cb : (List<ListenerCallback>) listeners) {
        cb.onPlaybackStateChanged(state);
      }
    }
    
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      for (ListenerCallback cb : (List<ListenerCallback>) listeners) {
        cb.onMetadataChanged(metadata);
      }
    }
    
    @Override
    public void onSessionDestroyed() {
      MediaControllerCompat it = controller;
      if( it != null ) {
        it.unregisterCallback( controllerCallback );
      }
      controller = null;
      dispatchNullState();
      // As on the connection path, callback may be unset here.
      ConnectionCallback connectionCallback = callback;
      if (connectionCallback != null) {
        connectionCallback.onDisconnected();
      }
    }
  }
}
