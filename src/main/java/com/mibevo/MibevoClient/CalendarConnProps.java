package com.mibevo.MibevoClient;

/**
 * One connection property handed to Calendar.connect, as a name and its value.
 */
public class CalendarConnProps {
	public String name = new String();
	public String value = new String();

	public CalendarConnProps() {
	}

	public CalendarConnProps(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CalendarConnProps) {
			CalendarConnProps rhs = (CalendarConnProps)obj;
			return name.equals(rhs.name) && value.equals(rhs.value);
		}
		return false;
	}
}
