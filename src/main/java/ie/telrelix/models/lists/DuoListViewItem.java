/*
 * Holds one row of a list view: two display strings with their ids, an ordering key and a status
 * colour. The constructors fill more fields as they take more arguments. toString joins the two
 * strings in an order chosen by orderByFirstItem. getStatusColor puts a fixed default in place of
 * an unset colour and stores it back.
 */
package ie.telrelix.models.lists;

public class DuoListViewItem {
	
	private int statusColour;

	private int statusTypeId;
	
	private String item1;
	
	private long item1Id;
		
	private String item2;
	
	private long item2Id;
	
	/**
	 * Starts as an empty string, so a constructor without an ordering argument still leaves it
	 * non-null.
	 */
	private String orderBy="";
	
	/**
	 * Defaults to false, so any constructor without this flag makes toString show item2 first.
	 */
	private boolean orderByFirstItem;
	
		public DuoListViewItem(){
			
		}						

		/**
		 * item2Id stays 0 here, because only the six-argument constructor sets it.
		 */
		public DuoListViewItem(long i_item1Id, String i_item1, String i_item2){
		
			item1=i_item1;
			
			item2=i_item2;
			
			item1Id = i_item1Id;
		
		}			
		
		public DuoListViewItem(long i_item1Id, String i_item1, String i_item2, String i_OrderBy){
			
			item1=i_item1;
			
			item2=i_item2;
			
			item1Id = i_item1Id;
			
			orderBy = i_OrderBy;
		
		}
		
		
		public DuoListViewItem(long i_item1Id, String i_item1, String i_item2, String i_OrderBy, boolean i_OrderByFirstItem){
			
			item1=i_item1;
			
			item2=i_item2;
			
			item1Id = i_item1Id;
			
			orderBy = i_OrderBy;
			
			orderByFirstItem = i_OrderByFirstItem;
		
		}
	
		public DuoListViewItem(long i_item1Id, String i_item1, String i_item2, long i_item2Id, String i_OrderBy, boolean i_OrderByFirstItem){
			
			item1=i_item1;
			
			item2=i_item2;
			
			item1Id = i_item1Id;
			
			item2Id = i_item2Id;
			
			orderBy = i_OrderBy;
			
			orderByFirstItem = i_OrderByFirstItem;
		
		}
		
		public long getItem1Id(){
			return item1Id;
		}
		
		public String getItem1(){

		return item1;
		
		}

		public long getItem2Id(){
			return this.item2Id;
		}
		
		public String getItem2(){

		return item2;
		
		}		

		public String getOrderBy(){
			return orderBy;
		}
		public void setOrderBy(String str){
			this.orderBy = str;
		}
		
	
		/**
		 * statusTypeId is written here, but no method in this class reads it back.
		 */
		public void setStatusTypeId(int statusTypeId){
		this.statusTypeId=statusTypeId;
		}
		
		public int getStatusColor(){

			// Both 0 (the int default when setStatusColor was never called) and -1 count as unset,
			// so a later setStatusColor(0) or setStatusColor(-1) is replaced again on the next
			// read.
			if (this.statusColour==0 || this.statusColour==-1)
			{
			// default colour when none has been set: opaque 0xFF8B0000
			this.statusColour= -7667712;	
			}
			
			return this.statusColour;
		}
	
		public void setStatusColor(int i_statusColour){
			this.statusColour = i_statusColour;			
		}

	 @Override
	  public String toString() {
		  
		  // With item1 "A" and item2 "B", true gives "A - B" and false gives "B - A"; a null
		  // string prints as "null".
		  if (orderByFirstItem)
			  return item1 + " - " + item2;
		  else
			  return item2 + " - " + item1;
	    
	  }
	

}
