package com.seldavex.common.util.pool;

import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fixed-size pool. pool() fills the idle queue with size objects, checkout moves one into busy,
 * and checkin moves it back. An invalid object is discarded and replaced, so idle plus busy stays
 * at size as long as each checked-out object is checked in exactly once.
 */
public class ObjectPool<IDENTIFIER, POOLED_OBJECT>
    implements Poolable<IDENTIFIER, POOLED_OBJECT>
{

  static private final Logger logger = LoggerFactory.getLogger(ObjectPool.class);
  
  
  BlockingQueue<POOLED_OBJECT> idle;
  Set<POOLED_OBJECT> busy;
  private PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory;
  private int size;
  private IDENTIFIER identifier;
  
  public ObjectPool<IDENTIFIER, POOLED_OBJECT> identifier(IDENTIFIER identifier)
  {
    this.identifier = identifier;
    return this;
  }

  /**
   * factory and identifier must be set first, because every new object comes from
   * factory.create(identifier). Calling pool() again replaces both collections and loses track of
   * objects already checked out.
   */
  @Override
  public ObjectPool<IDENTIFIER, POOLED_OBJECT> pool()
  {
    if (factory == null)
      throw new IllegalStateException("PooledObjectFactory should be provided to use ObjectPool.");
    
    if (identifier == null)
      throw new IllegalStateException("Identifier not provided.");
    
    // The queue's capacity equals size, so add() in increaseIdleQueue throws IllegalStateException
    // when idle is already full. A replacement fits only because the object it replaces was taken
    // out first. A size of 0 makes ArrayBlockingQueue reject the capacity.
    idle = new ArrayBlockingQueue<POOLED_OBJECT>(size);
    busy = new HashSet<POOLED_OBJECT>(size);
    for (int i = 0 ; i < size ; i++)
      increaseIdleQueue();  //create new POOLED_OBJECTs
    
   return this;
  }
  
  private void increaseIdleQueue()
  {
    POOLED_OBJECT pooledObject = factory.create(identifier);
    idle.add(pooledObject);
    logger.debug("Increased Idle Queue. size : {}, identifier: {}", idle.size(), identifier);
  }
  
  @Override
  public ObjectPool<IDENTIFIER, POOLED_OBJECT> factory(PooledObjectFactory<IDENTIFIER,POOLED_OBJECT> factory)
  {
    this.factory = factory;
    return this;
  }

  @Override
  public ObjectPool<IDENTIFIER, POOLED_OBJECT> size(int size)
  {
    this.size = size;
    return this;
  }

  @Override
  public POOLED_OBJECT checkout()
  {
    return checkout(0);
  }
  
  /**
   * Checkes out valid Poolable object.
   * Takes with {@link BlockingQueue#take()} and it blocks the thread until an object becomes available in the underlying BlockingQueue.
   */
  protected POOLED_OBJECT checkout(int recursionCount)
  {
    // Each invalid take is replaced and retried with recursionCount + 1. With size 3, attempts 0,
    // 1 and 2 may find invalid objects, and the call with recursionCount 3 fires the tracer
    // instead of retrying.
    if (recursionCount >= size)
    {
      Tracer.create()
            .snapshot("busy", busyCount())
            .snapshot("idle", idleCount())
            .snapshot("recursionCount", recursionCount)
            .snapshot("pool-size", size)
            .message("Too deep recursion.Even newly created Opjects are invalid.")
            .fire(new EnvironmentException());
    }
    
    try
    {
      // Blocks with no timeout while every object is busy.
      POOLED_OBJECT taken = idle.take();
      if(factory.validator().isValid(taken))
      {
        // busy is a plain HashSet that checkout and checkin change from different threads, so
        // every change is made under its lock.
        synchronized (busy)
        {
          busy.add(taken);
        }
        logger.trace("Checking out Object.idle size : {}, busy size : {}, identifier : {}, pool-size: {}"
                   , idle.size(), busy.size(), identifier, size);
        return taken;
      }
      else
      {
        logger.trace("Found invalid pooled object : {}, recursion count : {}, idle size : {}, busy size : {}, identifier : {}, pool-size: {}"
                   , taken, recursionCount, idle.size(), busy.size(), identifier, size);
        onInvalidPooledObject(taken);
        
        // The replacement went to the tail of idle, so the retry may take a different idle object
        // first.
        return checkout(++recursionCount);
      }
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      logger.warn("exception occurred", e);
      // On interrupt no object is taken, and the caller gets null.
      return null;
    }
     
  }
  
  private void discard(POOLED_OBJECT taken)
  {
    // Only Closeable objects are released; others are simply dropped. A failed close is logged and
    // not rethrown, so a replacement is still created.
    if (taken instanceof Closeable)
    {
      try
      {
        ((Closeable)taken).close();  // 해당 커넥션이 깨졌기 떄문에 강제로 닫더라도 문제가 없다.
      }
      catch (IOException e)
      {
        logger.warn("exception occurred", e);
      }
    }
  }
  
  
  /**
   * Returns a valid object to the idle queue, or replaces an invalid one with a new object.
   */
  @Override
  public void checkin(POOLED_OBJECT obj)
  {
    synchronized (busy)
    {
      // Runs before obj goes back to idle, so another thread cannot take it before it leaves busy.
      busy.remove(obj);  // anyway remove obj from busy Collection.
    }
    // Validity is checked again on return; an invalid object is replaced with a new one instead of
    // going back to idle.
    if ( factory.validator().isValid(obj) )
    {  // obj is healthy. so just re-arrrange to collections.
      logger.trace("checking in : {}, pool size : {}, pool's remaining capacity : {}, identifier: {}"
                 , obj, idle.size(), idle.remainingCapacity(), identifier);
      idle.add(obj);
    }
    else
    {  // obj has some problem. 
      onInvalidPooledObject(obj);
    }
  }
  
  /**
   * Discards the invalid object and adds a newly created one to the idle queue.
   */
  private void onInvalidPooledObject(POOLED_OBJECT obj)
  {
    discard(obj);
    increaseIdleQueue();
  }

  public int busyCount()
  {
    return busy.size();
  }
  
  public int idleCount()
  {
    return idle.size();
  }
  
  public Map<String, Serializable> status()
  {
    FluentMap<String, Serializable> status = new FluentMap<String, Serializable>(new LinkedHashMap<String, Serializable>());
    // The counts are read one after another without locking, so under concurrent use total-count
    // can briefly differ from size.
    status.entry("idle-count" , idleCount())
          .entry("busy-count" , busyCount())
          .entry("total-count" , idleCount() + busyCount())
          .entry("identifier", String.valueOf(identifier));
    return status;
  }



}
