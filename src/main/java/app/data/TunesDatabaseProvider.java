/*
 * Lazily builds the single TunesDatabase using double-checked locking on TunesDatabase.lock. When
 * encrypt is set, it adds an encrypted open helper whose passphrase is derived from a stored
 * preference value. That value is hashed, then stretched by a password-based key factory salted
 * with the package name. The derived key encrypts a fixed text, and the Base64 output becomes the
 * passphrase. On success the new database goes both to the telemetry dispatcher's primary channel
 * and to TunesDatabase.instance; on failure the channel gets EmptyListMapper before the error is
 * rethrown.
 */
package app.data;

import android.content.Context;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.dao.EncryptedOpenHelperFactory;
import app.lazy.PrefKeys;
import app.network.EventDispatcher;
import app.prefs.PrefsReader;
import app.telemetry.TelemetryHolder;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.security.errors.EncryptionException;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class TunesDatabaseProvider {
   public static TunesDatabase getDatabase(Context context, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // This is a fast path without locking. Once instance is set, later calls return it directly,
      // and their encrypt flag has no effect.
      TunesDatabase db = TunesDatabase.instance;
      if (db != null) {
         return db;
      }
      synchronized (TunesDatabase.lock) {
         // Re-reading under the lock means two threads that both passed the first check build only
         // one database.
         db = TunesDatabase.instance;
         if (db == null) {
            TunesDatabase newDb;
            try {
               // The database file name is the lowercase form of TUNES.
               String dbName = "TUNES".toLowerCase(Locale.ROOT);
               RoomDatabase.Builder msgBuilder = Room.databaseBuilder(context, TunesDatabase.class, dbName).f();
               if (encrypt) {
                  String pkg = context.getPackageName();
                  // Every algorithm name and the number here come from PrefKeys lookups, so the
                  // crypto setup depends entirely on those stored values.
                  int iterations = PrefKeys.getInt(125614);
                  String cipherTransform = PrefKeys.getString("changed_country");
                  String cipherKeyAlgo = PrefKeys.getString("default_notification_channel");
                  String keyFactoryAlgo = PrefKeys.getString("city_id");
                  String digestAlgo = PrefKeys.getString("clicked_close");
                  String saltAlgo = PrefKeys.getString("clicked_equalizer");
                  byte[] ivBytes = new byte[PrefKeys.getInt(4)];
                  SecureRandom random = SecureRandom.getInstance(saltAlgo);
                  IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                  String encrypted;
                  try {
                     // PrefsReader supplies the secret text; if it returns null, getBytes throws
                     // NullPointerException, which the handler below rewraps as
                     // EncryptionException.
                     String key = PrefsReader.read(context, PrefKeys.getString("filter_selected_name"));
                     MessageDigest digest = MessageDigest.getInstance(digestAlgo);
                     Charset utf8 = Nf.c_2.b;
                     digest.update(key.getBytes(utf8));
                     // Flag 1 is Base64.NO_PADDING; the encoded hash becomes the password
                     // characters for PBEKeySpec.
                     String hashedKey = Base64.encodeToString(digest.digest(), 1);
                     // Package name bytes act as the salt. The literal 1 is PBEKeySpec's iteration
                     // count, while the variable named iterations is passed as the key length in
                     // bits.
                     Key secret = SecretKeyFactory.getInstance(keyFactoryAlgo)
                           .generateSecret(new PBEKeySpec(hashedKey.toCharArray(), pkg.getBytes(utf8), 1, iterations));
                     SecretKeySpec keySpec = new SecretKeySpec(secret.getEncoded(), cipherKeyAlgo);
                     // The plaintext is the fixed string TUNES; the same variable is later
                     // overwritten with the Base64 ciphertext.
                     encrypted = "TUNES";
                     byte[] encryptedBytes = encrypted.getBytes(utf8);
                     Cipher cipher = Cipher.getInstance(cipherTransform);
                     // Mode 1 is Cipher.ENCRYPT_MODE.
                     cipher.init(1, keySpec, ivSpec, random);
                     // Flag 0 is Base64.DEFAULT, which adds line terminators, and those characters
                     // become part of the passphrase.
                     encrypted = Base64.encodeToString(cipher.doFinal(encryptedBytes), 0);
                  } catch (NullPointerException nullPointer) {
                     throw new EncryptionException(nullPointer);
                  }

                  // SQLCipher converts the passphrase characters into the byte key that
                  // SupportFactory uses.
                  byte[] chars = SQLiteDatabase.getBytes(encrypted.toCharArray());
                  SupportFactory supportFactory = new SupportFactory(chars);
                  // The SupportFactory is wrapped in EncryptedOpenHelperFactory before it is
                  // handed to the builder.
                  msgBuilder = msgBuilder.g(new EncryptedOpenHelperFactory(supportFactory));
               }
               // init(context) runs on the built database, and its return value is what gets
               // published and stored.
               newDb = ((TunesDatabase) msgBuilder.d()).init(context);
            } catch (Throwable throwable) {
               EventDispatcher dispatcher = TelemetryHolder.getDispatcher();
               EmptyListMapper emptyMapper = EmptyListMapper.instance;
               dispatcher.primaryChannel.update(emptyMapper);
               throw throwable;
            }
            // The dispatcher is updated before instance is assigned, and both steps happen while
            // the lock is still held.
            EventDispatcher dispatcher = TelemetryHolder.getDispatcher();
            DatabaseListMapper listMapper = new DatabaseListMapper(newDb);
            dispatcher.primaryChannel.update(listMapper);
            TunesDatabase.instance = newDb;
            db = newDb;
         }
      }

      return db;
   }
}
