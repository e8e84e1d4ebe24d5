/*
 * A bounded byte ring buffer sits between producers and a possibly slow OutputStream. Writers
 * validate a range, copy it in under the object's monitor and notify. The daemon worker started by
 * the constructor runs run(): it waits for pending bytes, writes them outside the lock, then
 * advances the read index under the lock. readPos, writePos, capacity, closed and error are shared
 * between these threads; the first I/O failure is kept in error and makes every later write throw.
 * Stopping sets closed and notifies, and once the worker finds the ring empty it flushes, closes
 * the stream and exits while the caller joins it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class RingBufferWriter implements Runnable{
static SampleChannel sharedSettings;
/**
 * Daemon thread executing run(); shutdown, stop and halt join it after setting closed.
 */
Thread worker;
OutputStream out;
/**
 * Ring storage. The free-space formula always leaves one slot unused, so equal read and write
 * indexes mean empty, never full.
 */
byte[] buffer;
/**
 * Each use multiplies this by its constant, and that product is what the code treats as the index
 * of the next byte to send. Only the draining code advances it.
 */
int readPos;
/**
 * Each use multiplies this by its constant, and that product is the index where the next written
 * byte goes. Only the write methods advance it.
 */
int writePos;
/**
 * Multiplied by its constant, this gives the ring length that every index computation wraps by.
 */
int capacity;
/**
 * Read only by the close checks. In run() these are reached only when the ring is empty, so bytes
 * written before stopping are sent before the stream closes.
 */
boolean closed;
/**
 * First failure seen by the worker or by a close. Once set, writers throw at entry and draining
 * loops return. A successful close also sets it, so writes after closing fail.
 */
IOException error;


   /**
    * Producer entry. It does not wait for space: if the ring cannot take all length bytes, it
    * throws IOException at once and copies nothing.
    */
   void writeBuffered(byte[] data , int offset , int length ) throws IOException {
        if ( length >= 0
          && offset >= 0
          && length + offset <= data.length )
        {
            synchronized ( this )
            {
                if ( null != error )
                {
                    throw new IOException ( error.toString ( ) );
                }
                    int free;
                    // Free space keeps one slot spare. With ring length 8, read 2 and write 5,
                    // free = 2 + (8 - 5) - 1 = 4; with read 5 and write 2, free = 5 - 2 - 1 = 2.
                    if ( readPos * -1568554255 <= writePos * -504993791 )
                    {
                        free = readPos * -1568554255 + ( capacity * 2059392839 - writePos * -504993791 ) - 1;
                    }
                    else
                    {
                        free = readPos * -1568554255 - writePos * -504993791 - 1;
                    }
                if ( free < length )
                 {
                        throw new IOException ( "" );
                 }
                 // The data is copied in one piece when it fits before the end of the array,
                 // otherwise in two. With length 8, write 6 and length 4, two bytes go to 6..7 and
                 // two to 0..1.
                 if ( writePos * -504993791 + length <= capacity * 2059392839 )
                 {
                        System.arraycopy ( data , offset , buffer , writePos * -504993791 , length );
                 }
                 else 
                 {
                            // wraps around the end of the ring buffer
                            int firstPart = capacity * 2059392839 - writePos * -504993791;
                            System.arraycopy ( data , offset , buffer , writePos * -504993791 , firstPart );
                            System.arraycopy ( data , firstPart + offset , buffer , 0 , length - firstPart );
                 }
                // The write index wraps modulo the ring length, (6 + 4) % 8 = 2 in that example.
                // notifyAll then wakes a worker that is waiting on an empty ring.
                writePos = ( length + writePos * -504993791 ) % ( capacity * 2059392839 ) * 676960257;
               notifyAll ( );
            }
            return;
        }
        // Reached for a negative offset or length, or a range past data's end; the buffer is
        // untouched.
        throw new IOException ( );
   }

   /**
    * Returns whether the caller should stop. When closed is set, it closes the stream and
    * guarantees error is non-null, even if the close succeeded, so later writes fail. Every caller
    * in this file passes a guard below the threshold, so the IllegalStateException branches do not
    * fire for them.
    */
   boolean closeStreamIfClosed(int guard){
        try
        {
                if ( closed )
                 {
                        if ( guard >= -886511149 )
                        {
                            throw new IllegalStateException ( );
                        }
                        try
                  {
                       out.close ( );
                            if ( error == null )
                            {
                        error = new IOException ( "" );
                            }
                        }
                        catch ( IOException e )
                     {
                            // An existing error is kept; only a first failure is recorded, with
                            // the close exception as cause.
                            if ( null == error )
                            {
                                if ( guard >= -886511149 )
                                {
                           throw new IllegalStateException ( );
                       }
                   error = new IOException ( e );
                            }
                        }
                 return true;
                }
                 return false;
        }
        catch ( RuntimeException ex )
        {
            throw ErrorWrapper.wrap ( ex , "to.ao(" + ')' );
        }
   }

   @Override
   public void run(){
        try
        {
            do
             {
                {
                    int pending;
                    synchronized ( this )
                    {
                        waitLoop: do
                        {
                            {
                                if ( null != error )
                                {
                                    return;
                                }
                                    // Pending bytes wrap around the end: with ring length 8, read
                                    // 6 and write 2, pending = 2 + (8 - 6) = 4.
                                    if ( readPos * -1568554255 <= writePos * -504993791 )
                                    {
                                        pending = writePos * -504993791 - readPos * -1568554255;
                                    }
                                    else
                                    {
                                        pending = writePos * -504993791 + ( capacity * 2059392839 - readPos * -1568554255 );
                                    }
                                if ( pending > 0 )
                                {
                                    break waitLoop;
                                }
                                    try
                                    {
                                        // Flushing before sleeping pushes bytes already written
                                        // through to the stream while the ring is idle.
                                        out.flush ( );
                                        {
                                            if ( closeStreamIfClosed ( -1047400638 ) )
                                            {
                                                return;
                                            }
                                            try
                                            {
                                                // Woken by notifyAll from a writer or a stop method.
                                                // An interrupt is ignored and the loop simply
                                                // rechecks its state.
                                                wait ( );
                                            }
                                            catch ( InterruptedException e )
                                            {
                                            }
                                        }
                                    }
                                    catch ( IOException e )
                                    {
                                        // Storing the flush failure makes producers see it on
                                        // their next write, since the worker is about to end.
                                        error = e;
                                        return;
                                    }
                            }
                        }
                         while ( true );
                    }
                    {
                        try
                        {
                            // These reads of readPos happen outside the lock. Only the draining
                            // code changes readPos, and writers only move writePos forward into
                            // free slots, so the pending region stays stable. With read 6, pending
                            // 4 and length 8, the bytes go out as 6..7 then 0..1.
                            if ( readPos * -1568554255 + pending <= capacity * 2059392839 )
                            {
                                out.write ( buffer , readPos * -1568554255 , pending );
                            }
                            else 
                            {
                                int firstPart = capacity * 2059392839 - readPos * -1568554255;
                                out.write ( buffer , readPos * -1568554255 , firstPart );
                                out.write ( buffer , 0 , pending - firstPart );
                            }
                        }
                        catch ( IOException e )
                        {
                            {
                                synchronized ( this )
                                {
                                    error = e;
                                }
                                return;
                            }
                        }
                                    synchronized ( this )
                                    {
                                        // The read index advances only after the write succeeded,
                                        // which is when producers may reuse those slots; in the
                                        // example, (6 + 4) % 8 = 2.
                                        readPos = ( readPos * -1568554255 + pending ) % ( capacity * 2059392839 ) * 143060497;
                                    }
                    }
                }
            }
             // The worker ends only in the wait loop, which closes once the buffer is drained.
             while ( true );
        }
        catch ( RuntimeException ex )
        {
            throw ErrorWrapper.wrap ( ex , "to.run(" + ')' );
        }
   }

   /**
    * Same copy logic as writeBuffered, with guard checks that throw IllegalStateException at or
    * below the threshold. Only RuntimeExceptions are caught and wrapped, so IOExceptions from a
    * full ring or a stored error pass through unchanged.
    */
   void writeChecked(byte[] data , int offset , int length , int guard ) throws IOException {
        {
            try
            {
                if ( length >= 0
                  && offset >= 0 )
                 {
                    {
                        if ( guard <= 282334573 )
                        {
                            throw new IllegalStateException ( );
                        }
                        if ( length + offset <= data.length )
                         {
                            {
                                synchronized ( this )
                                {
                                    if ( null != error )
                                    {
                                        throw new IOException ( error.toString ( ) );
                                    }
                                        int free;
                                        if ( readPos * -1568554255 <= writePos * -504993791 )
                                        {
                                            if ( guard <= 282334573 )
                                            {
                                                throw new IllegalStateException ( );
                                            }
                                            free = readPos * -1568554255 + ( capacity * 2059392839 - writePos * -504993791 ) - 1;
                                        }
                                        else
                                        {
                                            free = readPos * -1568554255 - writePos * -504993791 - 1;
                                        }
                                    if ( free < length )
                                     {
                                            throw new IOException ( "" );
                                     }
                                     if ( writePos * -504993791 + length <= capacity * 2059392839 )
                                     {
                                            System.arraycopy ( data , offset , buffer , writePos * -504993791 , length );
                                     }
                                     else 
                                     {
                                                int firstPart = capacity * 2059392839 - writePos * -504993791;
                                                System.arraycopy ( data , offset , buffer , writePos * -504993791 , firstPart );
                                                System.arraycopy ( data , firstPart + offset , buffer , 0 , length - firstPart );
                                     }
                                    writePos = ( length + writePos * -504993791 ) % ( capacity * 2059392839 ) * 676960257;
                                   notifyAll ( );
                                }
                                return;
                            }
                        }
                        // Reached when offset and length are non-negative but the range runs past
                        // data's end; with a passing guard this falls through to the bare
                        // IOException.
                        if ( guard <= 282334573 )
                        {
                            throw new IllegalStateException ( );
                        }
                    }
                }
                 throw new IOException ( );
            }
            catch ( RuntimeException ex )
            {
                throw ErrorWrapper.wrap ( ex , "to.an(" + ')' );
            }
        }
   }

   /**
    * Marks the writer closed and wakes the worker, then blocks until the worker has sent the
    * remaining bytes and closed the stream. An interrupt during join ends the wait early and is
    * swallowed.
    */
   void shutdown(byte guard){
        try
        {
            synchronized ( this )
            {
                closed = true;
               notifyAll ( );
            }
            try
            {
                worker.join ( );
            }
            catch ( InterruptedException e )
            {
            }
        }
        catch ( RuntimeException ex )
        {
            throw ErrorWrapper.wrap ( ex , "to.ae(" + ')' );
        }
   }

   /**
    * Drains on the calling thread with the same steps as run(). It also checks the close flag
    * after each batch, so once closed is set, it closes the stream after the current batch instead
    * of waiting until the ring is empty.
    */
   public void drainLoop ( ){
    do
    {
       int pending;
        synchronized ( this )
        {
            waitLoop:
              while ( true )
            {
                if ( null != error )
                {
                    return  ;
                }
                if ( readPos * -1568554255 <= writePos * -504993791 )
                {
                    pending = writePos * -504993791 - readPos * -1568554255;
                }
                else
                {
                    pending = writePos * -504993791 +( capacity * 2059392839 - readPos * -1568554255 );
                }
                if ( pending > 0 )
                {
                     break  waitLoop;
                }
                try
                {
                    out.flush();
                    if ( closeStreamIfClosed ( -1958975008 ) )
                    {
                        return;
                    }
                    try
                    {
                    wait ( );
                    }
                    catch ( InterruptedException e )
                    {
                        // After an interrupt, the loop recomputes pending and the error state
                        // before deciding whether to wait again.
                        continue;
                    }
                    continue;
                }
                catch ( IOException e )
                {
                    error = e;
                    return ;
                }
            }
        }
        try
        {
            if ( readPos * -1568554255 + pending <= capacity * 2059392839 )
            {
                out.write ( buffer , readPos * -1568554255 , pending );
            }
            else 
            {
                int firstPart = capacity * 2059392839  - readPos * -1568554255;
                out.write ( buffer , readPos * -1568554255 , firstPart );
                out.write ( buffer , 0 , pending - firstPart );
             }
        }
        catch ( IOException e )
        {
            synchronized ( this )
            {
                error = e;
            }
            return ;
        }
        synchronized ( this )
        {
            // Same wrap as in run(): the read index moves past the batch just written.
            readPos = ( -1568554255 * readPos + pending ) % ( capacity * 2059392839 ) * 143060497;
        }
    }
    while ( !closeStreamIfClosed ( -1291732692 ) );
  }

   /**
    * Same draining steps as drainLoop; pending is declared outside the loop but recomputed under
    * the lock on every pass.
    */
   public void drainBuffer ( ){
    int pending;
    do
    {
        synchronized ( this )
        {
            waitLoop:
              while ( true )
            {
                if ( null != error )
                {
                    return  ;
                }
                if ( readPos * -1568554255 <= writePos * -504993791 )
                {
                    pending = writePos * -504993791 - readPos * -1568554255;
                }
                else
                {
                    pending = writePos * -504993791 + ( capacity * 2059392839 - readPos * -1568554255 );
                }
                if ( pending > 0 )
                {
                    break waitLoop;
                }
                 try
                    {
                        out.flush ( );
                    if ( closeStreamIfClosed ( -1877433166 ) )
                    {
                        return;
                    }
                    try
                    {
                        wait ( );
                    }
                    catch ( InterruptedException e )
                    {
                        continue;
                    }
                    continue;
                     }
                    catch ( IOException e )
                    {
                        error = e;
                        return ;
                    }
            }
        }
        try
        {
                if ( readPos * -1568554255 + pending <= capacity * 2059392839 )
                {
                    out.write ( buffer , readPos * -1568554255 , pending );
                }
                else 
                {
                        int firstPart = capacity * 2059392839 - readPos * -1568554255;
                        out.write ( buffer , readPos * -1568554255 , firstPart );
                        out.write ( buffer , 0 , pending - firstPart );
                }
        }
        catch ( IOException e )
        {
            {
                synchronized ( this )
                {
                    error = e;
                }
                return ;
            }
        }
            synchronized ( this )
            {
                readPos = ( readPos * -1568554255 + pending ) % ( capacity * 2059392839 ) * 143060497;
            }
    }
    while ( !closeStreamIfClosed ( -1673000802 ) );
  }

public static int sizeOf( WorldMapRegion2 region ){
    return region.level * -949990285;
 }

   /**
    * Same close step as closeStreamIfClosed, without the guard check or wrapping. It takes no lock
    * itself, so callers should already hold the monitor, as the draining loops do.
    */
   boolean closeQuietly ( ){
         if ( closed )
         {
        try
            {
               out.close ( );
                if ( error == null )
                {
                    error = new IOException ( "" );
                }
            }
            catch ( IOException e )
           {
                if ( null == error )
                {
                    error = new IOException ( e );
                }
            }
            return  true;
         }
        return false;
    }

                 /**
                  * Same stop sequence as shutdown without the ErrorWrapper wrapping: set closed,
                  * notify, then join the worker.
                  */
                 void stop(){
              synchronized ( this )
           {
                    closed = true;
               notifyAll ( );
            }
            try
             {
                worker.join ( );
            }
            catch ( InterruptedException e )
             {
            }
 }

          /**
           * Identical stop sequence to stop().
           */
          void halt ( ){
                synchronized ( this )
             {
                    closed = true;
                notifyAll ( );
            }
                try
                {
                    worker.join ( );
                }
                catch ( InterruptedException e )
                {
              }
          }

          /**
           * Despite the name, it never waits for space. When the ring cannot take length bytes, it
           * throws IOException immediately, exactly like writeBuffered.
           */
          void writeBlocking ( byte[] data , int offset , int length ) throws IOException {
           if (  length >= 0  && offset >= 0 && length + offset <= data.length )
          {
                synchronized ( this )
               {
                    if ( null != error )
                    {
                        throw new IOException ( error.toString ( ) );
                    }
                int free;
                    if ( readPos * -1568554255 <= writePos * -504993791 )
                  {
                   free = readPos * -1568554255 + ( capacity * 2059392839  - writePos * -504993791  ) - 1;
                    }
                    else
                    {
                        free = readPos * -1568554255 - writePos * -504993791 - 1;
                    }
                    if ( free < length )
                    {
                      throw new IOException ( "" );
                  }
                  if ( writePos * -504993791  + length <= capacity * 2059392839 )
                   {
                        System.arraycopy ( data , offset , buffer , writePos * -504993791 , length );
                    }
                      else 
                    {
                    int firstPart = capacity * 2059392839 - writePos * -504993791;
                    System.arraycopy ( data , offset , buffer , writePos * -504993791 , firstPart );
                       System.arraycopy ( data , firstPart + offset , buffer , 0 , length - firstPart );
                    }
                   writePos = ( length + writePos * -504993791 ) % ( capacity * 2059392839 )  * 676960257;
                notifyAll ( );
            }
                return;
             }
                throw new IOException ( );
            }

            /**
             * Static form of writeBuffered for a non-null writer. It locks the writer's own
             * monitor, so it excludes the worker and the instance write methods in the same way.
             */
            public static void writeTo ( RingBufferWriter writer , byte[] data , int offset , int length ) throws IOException {
          if ( writer == null )
           {
          writer.writeBuffered ( data , offset , offset );
         }
                if (  length >= 0  && offset >= 0  && length + offset <= data.length )
              {
                   synchronized ( writer  )
                    {
                     if ( null != writer .error )
                   {
                           throw new IOException (  writer.error.toString ( ) );
                    }
                        int free ;
                   if ( writer .readPos * -1568554255  <= writer .writePos * -504993791 )
                    {
                            free = writer .readPos * -1568554255  + ( writer .capacity * 2059392839 - writer .writePos * -504993791  ) - 1;
                       }
                   else
                    {
                         free = writer .readPos * -1568554255 - writer .writePos * -504993791 - 1;
                            }
                      if ( free < length )
                     {
                        throw new IOException ( "" );
                      }
                     if ( writer .writePos * -504993791 + length <= writer .capacity * 2059392839 )
                         {
                            System.arraycopy ( data , offset , writer .buffer , writer .writePos * -504993791 , length );
                        }
                   else
                                {
                                int firstPart = writer .capacity * 2059392839 - writer .writePos * -504993791 ;
                      System.arraycopy ( data , offset , writer .buffer , writer .writePos * -504993791 , firstPart );
                                  System.arraycopy ( data , firstPart + offset , writer .buffer , 0 , length - firstPart );
                                }
                           writer .writePos = ( length + writer .writePos * -504993791 ) % ( writer .capacity * 2059392839 )  * 676960257;
                         writer .notifyAll ( );
                       }
                          return;
                }
              throw new IOException ( );
          }

    /**
     * Another static copy of the buffered write with the same validation, free-space rule and
     * wrap-around copy, synchronized on the writer.
     */
    public static void writeFrom(  RingBufferWriter writer , byte[] data , int offset , int length ) throws IOException {

    if ( writer == null )
     {
    writer.run ( );
    }
    if ( length >= 0  && offset >= 0 && length + offset <= data.length )
     {
    synchronized ( writer )
            {
        if ( null != writer .error )
        {
        throw new IOException ( writer .error.toString ( ) );
        }
        int free;
         if ( writer .readPos * -1568554255 <= writer .writePos * -504993791 )
          {
         free = writer.readPos * -1568554255  + ( writer.capacity * 2059392839 - writer .writePos * -504993791  )  - 1;
        }
        else
         {
        free = writer.readPos * -1568554255 - writer .writePos * -504993791 - 1;
        }
        if ( free < length )
         {
       throw new IOException ( "" );
        }
        if ( writer .writePos * -504993791 + length <= writer .capacity * 2059392839 )
        {
            System.arraycopy ( data , offset , writer .buffer , writer .writePos * -504993791 , length );
        }
        else
        {
      int firstPart = writer.capacity * 2059392839 - writer .writePos * -504993791;
    System.arraycopy ( data , offset , writer .buffer , writer .writePos * -504993791 , firstPart );
         System.arraycopy ( data , firstPart + offset , writer .buffer , 0 , length - firstPart );
        }
           writer .writePos = ( length + writer .writePos * -504993791 ) % ( writer .capacity * 2059392839 )  * 676960257;
         writer .notifyAll ( );
        }
            return;
        }
    throw new IOException ( );
}

           /**
            * capacity is derived from size + 1, and the extra slot is the one the free-space
            * formula always keeps empty. The worker starts before the constructor returns and may
            * already be waiting on the monitor; as a daemon, it does not keep the JVM running.
            */
           RingBufferWriter ( OutputStream out , int size ){
            this.out = out;
          capacity = ( size + 1 ) * -1666669961;
        buffer = new byte[ capacity * 2059392839 ];
          worker = new Thread ( this );
     worker.setDaemon ( true );
        worker.start ( );
          }

        /**
         * Forwards message to logger.log with level argument 2 and returns true regardless of
         * outcome.
         */
        public static boolean logMessage ( Logger logger , String message ){
        if ( logger == null )
                {
               logger.info ( message );
          }
          logger.log ( 2 , message , -2071908861 );
       return true;
    }

      /**
       * Static twin of closeQuietly for a given writer. It takes no lock, so the caller must hold
       * the writer's monitor for the update to error to be seen by other threads.
       */
      public static boolean closeStatic ( RingBufferWriter writer ){
              if ( writer.closed )
            {
                    try
              {
                 writer.out.close ( );
                    if ( writer.error == null )
                    {
                           writer.error = new IOException ( "" );
                }
            }
                    catch ( IOException e )
                            {
                     if ( null == writer.error )
                        {
                        writer.error = new IOException ( e );
                        }
                    }
               return true;
          }
                  return false;
      }

  /**
   * Same draining steps as drainLoop, except that a flush failure returns before the close check.
   * The close check runs only after a successful flush, so data is flushed before the stream is
   * closed.
   */
  public void drainAll ( ){
    int pending;
    do
    {
        synchronized ( this )
        {
            waitLoop:
              while ( true )
            {
                if ( null != error )
                {
                    return  ;
                }
                if ( readPos * -1568554255 <= writePos * -504993791 )
                {
                    pending = writePos * -504993791 - readPos * -1568554255;
                }
                else
                {
                    pending = writePos * -504993791 + ( capacity * 2059392839 - readPos * -1568554255 );
                }
                if ( pending > 0 )
                {
                    break waitLoop;
                }
                try
                {
                    out.flush ( );
                }
                catch ( IOException e )
                {
                    error = e;
                    return ;
                }
                // When closed is set and the ring is empty, the stream is closed and the loop
                // ends; otherwise it waits for more data.
                if ( closeStreamIfClosed ( -1193168388 ) )
                {
                    return ;
                }
                try
                {
                    wait ( );
                }
                catch ( InterruptedException e )
                {
                }
            }
        }
        try
        {
            if ( readPos * -1568554255 + pending <= capacity * 2059392839 )
            {
                out.write ( buffer , readPos * -1568554255 , pending );
            }
            else 
            {
                int firstPart = capacity * 2059392839 - readPos * -1568554255;
                out.write ( buffer , readPos * -1568554255 , firstPart );
                out.write ( buffer , 0 , pending - firstPart );
            }
        }
        catch ( IOException e )
        {
            synchronized ( this )
            {
                error = e;
            }
            return ;
        }
        synchronized ( this )
        {
            // The read index advances past the batch just written. The next loop condition then
            // closes the stream and exits if closed has been set meanwhile.
            readPos = ( readPos * -1568554255 + pending ) % ( capacity * 2059392839 ) * 143060497;
        }
    }
    while ( !closeStreamIfClosed ( -975252845 ) );
  }
}
