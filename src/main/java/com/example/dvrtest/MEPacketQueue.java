/*
 * Fixed-size circular queue of TSourceFrame references that keeps one slot free to tell full from
 * empty, so it holds at most length minus one frames.
 */
package com.example.dvrtest;

public class MEPacketQueue 
{	
	private int length;  
	private TSourceFrame[] mqueue; 
	private int front; 
	private int rear;  
	
	MEPacketQueue(int iLength)
	{
		length = iLength;   
		mqueue=new TSourceFrame[length];  
		front = rear = 0;  
	}		
	public void clear() 
	{
		front = rear = 0;
	}

	public TSourceFrame deQueue() 
	{
		if(this.size()==0)
		{
		    return null;
		}
		else
		{
			TSourceFrame temp = mqueue[front]; 
			front =(front+1)%length; 
			return temp; 
		}
	}
		
	public void enQueue( TSourceFrame data ) 
	{
		// When full, the frame is silently dropped.
		if(((rear+1)%length)==front)
		{
		}
		else
		{    
			mqueue[rear] = data; 
			rear = (rear+1)%length; 
		}
	}
	
	public boolean isEmpty() 
	{
		if(this.size()!=0)
		{
			return false;
		}
		else
		{
	        return true;
		}							
	}
	
	public int size() {
		return  (rear+length-front)%length;
	}
}
