package com.example.dvrtest;

/*** 
 * Utility Class that provide byte queue functionality
 * It is expected that dequeue(int) and enqueue(byte[]) method always used instead of byte interaction
 * Synchronization of byte stream (indexing) is handled at higher layer. Function assume flow 
 * control only
 * 
 */
public class ArrayQueue {
	  /**
	   * One slot always stays empty, so front == rear means empty and the capacity is size - 1.
	   */
	  int front; //index, where queue delete element
	  int rear;  //index where queue insert element
	  int size;   
	  byte buffer[];
	    
	  /**
	   * Constructor
	   * @param arraySize total number of element queue can contain
	   */
	  public ArrayQueue(int arraySize) {
	    size = arraySize;
	    buffer = new byte[size];
	    front = 0;
	    rear = 0;
	  }

	  /**
	   * Clear queue
	   */
	  public void clear(){
		    front = 0;
		    rear = 0;
	  }
	  
	  /**
	   * Insert an element at last of queue
	   * @param element element need to insert
	   * @return true if inserted else false(due to overflow)
	   */
	  public boolean enqueue(byte element) {
	    if ((rear + 1) % size == front) 
	      return false; //Overflow
	    buffer[rear] = element;
	    rear = (rear + 1) % size;
	    return true;
	  }
	    
	  /**
	   * Insert an array at the end of the queue. (All or none)
	   * @param data element to add to queue
	   * @return true if inserted else false(due to overflow)
	   */
	  
	  public boolean enqueue(byte[] data) {
		  if ((rear + 1) % size == front) 
		      return false; //Overflow
		  
		  int len = data.length;
		  // Example: with size 8, rear 6 and len 4, two bytes go to 6..7, rear wraps to 0, then
		  // two bytes go to 0..1 and rear ends at 2.
		  if(len >= (size - length()))
			  return false; //Over Flow
		  
		  //External Chunking
		  if((size - rear) >= len)
		  {
			  System.arraycopy(data, 0,buffer, rear, len);
			  rear = (rear + len) % size;
		  }else {
			  int firstChunk = (size - rear);
			  
			  System.arraycopy(data, 0,buffer, rear, firstChunk);
			  rear = (rear + firstChunk) % size;
			  
			  System.arraycopy(data, firstChunk,buffer, rear, len - firstChunk);			  
			  rear = (rear + (len - firstChunk)) % size;
		  }
		  
		  return true;
	  }
	    
	  /**
	   * Return and remove an element from the front of queue. 
	   * @return the element from front of queue
	   */
	  public byte dequeue() {
	    if (length() == 0)
	      return (Byte) null;
	    byte element = buffer[front];
	    front = (front + 1) % size;
	    return element;
	  }
	  
	  /**
	   * Return and remove multiple elements from the front of queue
	   * @param length elements to return
	   * @return length elements from front of queue
	   */
	  
	  public byte[] dequeue(int length){
		  
		  // Bytes from front to the end of the buffer. A longer read wraps around to index 0.
		  int firstChunkLen = size - front; // Length of first continuous chunk.
		  byte[] element = new byte[length];
		  
		  if(length() == 0)
		      return (byte[]) null;
		  
		  if((firstChunkLen) >= length)
		  {
			  System.arraycopy(buffer, front,element, 0, length);
			  front = (front + length) % size;
		  }else {
			  System.arraycopy(buffer, front,element, 0, firstChunkLen);		  
			  System.arraycopy(buffer, 0,element, firstChunkLen, length - firstChunkLen);
			  
			  front = (front + length) % size;
		  }
		  return element;
	  }
	  
	  /**
	   * Return current byte size of queue
	   * @return current byte size of queue
	   */
	  public int length() {
	    // Adding size keeps the value non-negative after a wrap. Example: size 8, front 6, rear 2
	    // gives (2+8-6)%8 = 4.
	    return (rear + size - front) % size;
	  }
}
