/*
 * Wraps a JSONObject as byte-encodable content. Constructors and setters take UTF-8 bytes or text,
 * send them through one of several parse paths, and store the result in the json field. Every
 * getter returns that field, and every encoder serializes it back to UTF-8. Text starting with '{'
 * becomes the object itself; text starting with '[' is parsed as an array and stored under the key
 * "arrayValues" of a new object, so the field only ever holds an object. Any other first
 * character, and any org.json parse error, surfaces as UnsupportedEncodingException, while most
 * other runtime failures are rethrown through ErrorWrapper.wrap with a short tag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonContent implements ByteEncodable{
static int[] table;
static final int LIMIT = 256;
/**
 * Holds the parsed content. It is null until a constructor or setter assigns it, and while it is
 * null every encoder returns a zero-length array instead of failing.
 */
JSONObject json;
/**
 * Matches hasFlag, which treats only bit indexes 0 through 4 as real flags.
 */
public static final int FLAG_COUNT = 5;

   @Override
   public byte[] bytesAt(int guard ) throws UnsupportedEncodingException {
          try
        {
          if ( null == json )
          {
          if ( guard <= -1274585020 )
                {
            throw new IllegalStateException ( );
               }
              return new byte[0];
         }
             else
             {
              return json.toString ( ).getBytes ( "UTF-8" );
             }
            }
      catch ( RuntimeException ex )
        {
          throw ErrorWrapper.wrap ( ex , "tp.an(" + ')' );
       }
      }

                        /**
                         * Builds from raw bytes via initFromBytes. On that path the bytes are
                         * decoded as UTF-8 and parsed by parseInto with guard 41, so the constant
                         * passed here is not consulted.
                         */
                        public JsonContent ( byte[] data ) throws UnsupportedEncodingException {
                       initFromBytes ( this , data , -1863500286 );
                    }


              @Override
            public ContentType typeAt ( int guard){
                 try
          {
                return ContentType.JSON;
          }
                catch ( RuntimeException ex )
                     {
               throw ErrorWrapper.wrap ( ex , "tp.ao(" + ')' );
           }
             }

    /**
     * For flag 0 to 4 it tests one bit of item's flags value after multiplying it by the constant;
     * for example, flag 2 tests mask 1 << 2 = 4. A flag index outside 0..4 returns true rather
     * than false, so callers cannot use it to detect an unknown flag.
     */
    public static boolean hasFlag ( GroundItem item , int flag )
      {
         if ( item == null )
         {
             item.getQuantity ( );
         }
       return flag >= 0 && flag <= 4 ? ( item.flags * -1049769071  & 1 << flag ) != 0 : true;
     }

           /**
            * Returns the same field as getObject, getRoot and getContent; guard is unused and the
            * catch only wraps runtime errors.
            */
           public JSONObject jsonOrThrow ( int guard )
          {
             try
        {
          return this.json;
             }
           catch ( RuntimeException ex )
         {
          throw ErrorWrapper.wrap ( ex , "tp.ax(" + ')' );
               }
      }

               /**
                * Stores the given object reference as is, with no parsing and so no exception
                * path; a null here leaves the encoders returning empty arrays.
                */
               public JsonContent ( JSONObject json ){
        this.json = json;
         }

         @Override
                   public ContentType type(){
                 return ContentType.JSON;
                }

         @Override
         public ContentType typeForm(){
                  return ContentType.JSON;
        }

          @Override
              public ContentType typeB ( ){
                 return ContentType.JSON;
             }

        @Override
            public byte[] encodedText ( ) throws UnsupportedEncodingException
         {
        if ( null == json )
                {
                 return new byte[0];
                 }

                            return json.toString ( ).getBytes ( "UTF-8" );
                                                       }

       @Override
      public byte[] encodedB ( ) throws UnsupportedEncodingException
         {
                  if ( null == json )
            {
            return new byte[0];
            }

           return json.toString ( ).getBytes ( "UTF-8" );
            }

         @Override
           public byte[] encodedDefault ( ) throws UnsupportedEncodingException {
            if ( null == json )
             {
          return new byte[0];
             }
         return json.toString ( ).getBytes ( "UTF-8" );
        }

          /**
           * For a non-null target, decodes the bytes as UTF-8 and parses them with guard 89, which
           * is above parseInto's array threshold of 4, so array text is accepted.
           */
          public static void setBytes ( JsonContent target , byte[] data ) throws UnsupportedEncodingException {
        if ( target == null )
                    {
                        target.setUtf8Bytes ( data );
                        return;
           }
                           parseInto ( target , new String ( data , "UTF-8" ) , ( byte ) 89 );
           }

                   public JSONObject getObject ( ){
         return json;
         }

        /**
         * Only the first character selects the path. Leading whitespace therefore gets the
         * invalid-JSON exception, and an empty string makes charAt(0) throw
         * StringIndexOutOfBoundsException, which is not caught here.
         */
        void parseJson ( String text ) throws UnsupportedEncodingException
        {
          try
           {
          if ( text.charAt ( 0 ) == '{' )
               {
            json = new JSONObject ( text );
          }
             else
             {
             if ( text.charAt ( 0 ) != '[' )
             {
               throw new UnsupportedEncodingException ( "Invalid JSON passed to the JSON content builder." );
            }
                    // The array is wrapped so that json stays a JSONObject: text [1,2] ends up as
                    // {"arrayValues":[1,2]}.
                    JSONArray array = new JSONArray ( text );
                                 json = new JSONObject ( );
                                  json.put ( "arrayValues" , array );
                                 }
                       }
                     catch ( JSONException e )
              {
                  // Parse errors become the checked exception this class declares; only the
                  // message is kept, not the cause.
                  throw new UnsupportedEncodingException ( e.getMessage ( ) );
               }
               }

                  public JsonContent ( String text ) throws UnsupportedEncodingException
           {
                  // Guard 12 is above 4, so array text is accepted on this path.
                  parseInto ( this , text , ( byte ) 12 );
           }

          public JSONObject getRoot ( )
         {
           return this.json;
        }

                public JSONObject getContent ( )
             {
           return this.json;
            }

                 /**
                  * This method declares no checked exceptions, so an UnsupportedEncodingException
                  * from decoding or parsing escapes unchanged through sneakyThrow instead of being
                  * wrapped.
                  */
                 void setUtf8Bytes ( byte[] data )
           {
               try
               {
                   parseInto ( this , new String ( data , "UTF-8" ) , ( byte ) 89 );
               }
               catch ( Throwable t )
               {
                   throw sneakyThrow ( t );
               }
          }

              /**
               * Runtime failures are wrapped first by ErrorWrapper; the outer catch then passes
               * either that wrapped error or a checked parse exception through sneakyThrow, since
               * neither is declared. The guard argument is not read.
               */
              void setBytesChecked ( byte[] data , int guard )
       {
           try
           {
                 try
          {
                    parseInto ( this , new String ( data , "UTF-8" ) , ( byte ) 41 );
                    return;
         }
                          catch ( RuntimeException ex )
                      {
               throw ErrorWrapper.wrap ( ex , "tp.aa(" + ')' );
           }
           }
           catch ( Throwable t )
           {
               throw sneakyThrow ( t );
           }
           }

              /**
               * Repeats parseJson's rules directly on target, with no guard check on the array
               * path and no ErrorWrapper wrapping.
               */
              public static void setJsonText ( JsonContent target , String text ) throws UnsupportedEncodingException {
         if ( target == null )
            {
               target.encodedDefault ( );
          }
           try
              {
               if ( text.charAt ( 0 ) == '{' )
            {
               target.json = new JSONObject ( text );
             }
                         else
          {
                 if ( text.charAt ( 0 ) != '[' )
             {
              throw new UnsupportedEncodingException ( "Invalid JSON passed to the JSON content builder." );
          }
                 JSONArray array = new JSONArray ( text );
                  target.json = new JSONObject ( );
                  target.json.put ( "arrayValues" , array );
                     }
                 }
             catch ( JSONException e )
                      {
           throw new UnsupportedEncodingException ( e.getMessage ( ) );
          }
          }

             /**
              * With a non-null target it parses with guard 41; the guard argument itself is not
              * consulted on that path. Runtime failures are wrapped with the same tag as
              * setBytesChecked.
              */
             public static void initFromBytes ( JsonContent target , byte[] data , int guard ) throws UnsupportedEncodingException {
            if ( target == null )
               {
                target.setBytesChecked ( data , guard );
                return;
           }
                      try
              {
               parseInto ( target , new String ( data , "UTF-8" ) , ( byte ) 41 );
            }
              catch ( RuntimeException ex )
            {
                   throw ErrorWrapper.wrap ( ex , "tp.aa(" + ')' );
             }
           }

           /**
            * Central parse path used by the constructors and setters. The inner catch sees a
            * JSONException first, so parse errors become UnsupportedEncodingException rather than
            * being wrapped by the outer RuntimeException catch.
            */
           public static void parseInto ( JsonContent target , String text , byte guard ) throws UnsupportedEncodingException{
            if ( target == null )
           {
               target.parseJsonText ( text , guard );
          }
          try
          {
          try
            {
             // Object text is assigned without any guard check; only the array branch consults
             // guard.
             if ( text.charAt ( 0 ) == '{' )
                {
                     target.json = new JSONObject ( text );
                     }
               else 
             {
                    if ( text.charAt ( 0 ) != '[' )
                    {
               throw new UnsupportedEncodingException ( "Invalid JSON passed to the JSON content builder." );
             }
                     // Every caller in this file passes 12, 41 or 89, so this check does not fire
                     // for them; a guard of 4 or less turns array text into a wrapped
                     // IllegalStateException.
                     if ( guard <= 4 )
               {
                    throw new IllegalStateException ( );
           }
                   JSONArray array = new JSONArray ( text );
                      target.json = new JSONObject ( );
                                target.json.put ( "arrayValues" , array );
                    }
                   }
            catch ( JSONException e )
                {
                   throw new UnsupportedEncodingException ( e.getMessage ( ) );
             }
          }
          catch ( RuntimeException ex )
          {
              throw ErrorWrapper.wrap ( ex , "tp.ap(" + ')' );
          }
          }
              /**
               * Instance form of parseInto that writes this.json. It uses the same first-character
               * dispatch and the same guard rule for arrays, and adds sneakyThrow so that checked
               * exceptions escape a method that declares none.
               */
              void parseJsonText ( String text , byte guard )
                {
           try
           {
             try
          {
               try
              {
                   if ( text.charAt ( 0 ) == '{' )
                        {
                  json = new JSONObject ( text );
                       }
                        
                       else 
                   {
                       if ( text.charAt ( 0 ) != '[' )
                   {
                           throw new UnsupportedEncodingException ( "Invalid JSON passed to the JSON content builder." );
                      }
                   if ( guard <= 4 )
                   {
                             throw new IllegalStateException ( );
                   }
                   JSONArray array = new JSONArray ( text );
                         json = new JSONObject ( );
                     json.put ( "arrayValues" , array );
                    }
                  }
                        catch ( JSONException e )
                       {
                        throw new UnsupportedEncodingException ( e.getMessage ( ) );
                         }
                     }
                catch ( RuntimeException ex )
                    {
                   throw ErrorWrapper.wrap ( ex , "tp.ap(" + ')' );
               }
           }
           catch ( Throwable t )
           {
               throw sneakyThrow ( t );
           }
        }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings ( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow ( Throwable thrown ) throws T
    {
        throw ( T ) thrown;
    }
}
