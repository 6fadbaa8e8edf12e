/*
 * Builds a province → city → district tree from SAX events for elements named "province", "city"
 * and "district", taking each name from the element's first attribute and a district's code from
 * its second. startElement replaces the current model for that level with a fresh one, and
 * endElement appends the finished model to its parent's list. The XML must therefore nest
 * districts inside cities inside provinces. Read getProvinces only after parsing ends.
 */
package com.galvivo.views.widgets.wheel.service;

import com.galvivo.views.widgets.wheel.model.CityModel;
import com.galvivo.views.widgets.wheel.model.DistrictModel;
import com.galvivo.views.widgets.wheel.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler {

	public XmlParserHandler() {
	}

	/**
	 * Grows by one entry at each closing province tag, in document order; it is never cleared, so
	 * parsing twice with one handler appends both results.
	 */
	private List<ProvinceModel> provinces = new ArrayList();

	/**
	 * Start as empty models so that an end tag seen before its matching start tag appends to a
	 * list-less placeholder instead of hitting null.
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();
	
	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		// A district is appended to whatever city was last opened, so a district outside any city
		// lands on the placeholder city.
		if (name.equals("district")) {
			currentCity.getDistrictList().add(currentDistrict);
		}else if (name.equals("city")) {
			currentProvince.getCityList().add(currentCity);
		}else if (name.equals("province")) {
			provinces.add(currentProvince);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,Attributes attributes) throws SAXException {
		if(name.equals("province")){
			currentProvince = new ProvinceModel();
			// Attributes are read by position, not by name, so attribute order in the XML decides
			// which value becomes the name.
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList());
		}else if(name.equals("city")){
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList());
		}else if(name.equals("district")){
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			// An element with fewer than two attributes leaves the code null, because getValue
			// returns null for an index out of range.
			currentDistrict.setCode(attributes.getValue(1));
		}
	}
}
