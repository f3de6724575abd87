/*
 * Copies the fields of a Baidu map PoiInfo into a Serializable object, flattening its location
 * into latitude and longitude.
 */
package t3.model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class PoiInfoMap implements Serializable {
	public String address;
	public String city;
	public boolean hasCaterDetails;
	public boolean isPano;
	public double longitude;
	public double latitude;
	public String name;
	public String phoneNum;
	public String postCode;	
	public String uid;
	
	/**
	 * Returns a new instance and leaves this one unchanged; p and p.location must be non-null.
	 */
	public PoiInfoMap setValue(PoiInfo p){
		PoiInfoMap pi=new PoiInfoMap();
		pi.address=p.address;
		pi.city=p.city;
		pi.hasCaterDetails=p.hasCaterDetails;
		pi.isPano=p.isPano;
		pi.latitude=p.location.latitude;
		pi.longitude=p.location.longitude;
		pi.name=p.name;
		pi.phoneNum=p.phoneNum;
		pi.postCode=p.postCode;
		pi.uid=p.uid;
		return pi;
	}
}
