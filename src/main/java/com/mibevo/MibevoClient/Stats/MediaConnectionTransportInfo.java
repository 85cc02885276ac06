package com.mibevo.MibevoClient.Stats;

/**
 *	Transport info
 */
public class MediaConnectionTransportInfo
{
   /**
    * Not set in the constructor, so it starts at 0.
    */
   public int            connectionId;            /// Multiplex over virtual media transport channels id
   public String         addressType;             /// Address type
   public String         componentType;           /// Component type
   public String         connectionType;          /// Connection type
   public String         externalLocalAddr;       /// External local address and port number
   public String         externalRemoteAddr;      /// External remote address and port number
   public String         interfaceName;           /// Interface name
   public String         interfaceType;           /// Interface type
   public String         internalLocalAddr;       /// Internal local address and port number
   public String         internalRemoteAddr;      /// Internal remote address and port number
   public String         transportPlugIn;         /// Transport plugin name

   /**
    * Every String is set to an empty string here rather than at declaration. equals calls equals
    * on each one with no null check, so a field later set to null makes it throw.
    */
   public MediaConnectionTransportInfo() {
	   addressType = new String();
	   componentType = new String();
	   connectionType = new String();
	   externalLocalAddr = new String();
	   externalRemoteAddr = new String();
	   interfaceName = new String();
	   interfaceType = new String();
	   internalLocalAddr = new String();
	   internalRemoteAddr = new String();
	   transportPlugIn = new String();
   }

   @Override
   public boolean equals(Object obj) {
       // All eleven fields are compared, including both address pairs, so the same connection seen
       // through a different external address is a different value. Null returns false.
       if (obj instanceof MediaConnectionTransportInfo) {
           final MediaConnectionTransportInfo other = (MediaConnectionTransportInfo)obj;
           return (this.addressType.equals(other.addressType) &&
		           this.componentType.equals(other.componentType) &&
		           this.connectionId == other.connectionId &&
		           this.connectionType.equals(other.connectionType) &&
		           this.externalLocalAddr.equals(other.externalLocalAddr) &&
		           this.externalRemoteAddr.equals(other.externalRemoteAddr) &&
		           this.interfaceName.equals(other.interfaceName) &&
		           this.interfaceType.equals(other.interfaceType) &&
		           this.internalLocalAddr.equals(other.internalLocalAddr) &&
		           this.internalRemoteAddr.equals(other.internalRemoteAddr) &&
		           this.transportPlugIn.equals(other.transportPlugIn)
           );
       }
       else {
           return false;
       }
   }
}
