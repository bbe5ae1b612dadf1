/*
 * Holds one contact row: either a section header whose title is kept in name, or a phone number
 * with the operators and regions whose prefixes could be applied to it. Operator and Region are
 * inner classes, so each Region reaches its Operator's id and its owning Contact through the
 * enclosing instances. Choosing a prefix takes two stages. selectRegion records a pending region,
 * which getFullNumber uses; applySelectedRegion commits it as the applied region, which
 * getNewNumber uses. resetRegion drops the pending choice by copying the applied one back.
 */
package com.eltanix.prefix.data;

import java.util.ArrayList;

public class Contact implements Comparable<Contact> {
    //region Constants
    public static final int OPERATOR_BEELINE = 1;
    public static final int OPERATOR_UCELL = 2;
    public static final int OPERATOR_PEFRECTUM = 3;
    public static final int OPERATOR_UZMOBILE = 4;
    public static final int OPERATOR_GTS = 5;
    //endregion

    //region Private definations
    private String contactId, phoneId, name, number;
    private boolean header, checked = false;
    /**
     * The applied region is the committed choice and the selected region is the pending one; null
     * in either means no prefix.
     */
    private Operator.Region mAppliedRegion, mSelectedRegion;
    private ArrayList<Operator> operators = new ArrayList<Operator>();
    //endregion

    //region Constructors
    private Contact() {
    }

    public static Contact newInstance(String header) {
        Contact result = new Contact();
        // A header keeps its title in name and leaves number null.
        result.header = true;
        result.name = header;
        return result;
    }

    public static Contact newInstance(String name, String number, boolean possiblePrefixes) {
        Contact result = new Contact();
        result.header = false;
        result.name = name;
        result.number = number;
        return result;
    }

    public static Contact newInstance() {
        Contact result = new Contact();
        result.header = false;
        return result;
    }
    //endregion

    //region Inner Classes
    public class Operator {
        private ArrayList<Region> regions = new ArrayList<Region>();
        private int id;
        private String title;

        private Operator(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public Region addRegion(int id, String title, String prefix) {
            Region region = new Region(id, title, prefix);
            regions.add(region);
            return region;
        }

        public ArrayList<Region> getRegions() {
            return regions;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        //region Inner classes
        public class Region {
            private int id;
            private String title;
            private String prefix;

            private Region(int id, String title, String prefix) {
                this.id = id;
                this.title = title;
                this.prefix = prefix;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrefix() {
                return prefix;
            }

            public int getOperatorId() {
                // Operator.this is the operator this region was added to through addRegion.
                return Operator.this.id;
            }

            public Contact getContact() {
                return Contact.this;
            }

            @Override
            public boolean equals(Object o) {
                if (o instanceof Region) {
                    Region region = (Region) o;
                    // Both the region id and its operator id must match, so regions with the same
                    // id under different operators are unequal; title, prefix and owning contact
                    // are not compared.
                    if (id == region.getId() && getOperatorId() == region.getOperatorId()) {
                        return true;
                    }
                }
                return false;
            }
        }
        //endregion
    }
    //endregion

    //region Public methods
    public Operator addOperator(int id, String title) {
        Operator operator = new Operator(id, title);
        operators.add(operator);
        return operator;
    }

    public ArrayList<Operator> getOperators() {
        return operators;
    }

    public void applySelectedRegion() {
        // The selection may be null, in which case the applied prefix is cleared.
        mAppliedRegion = mSelectedRegion;
    }

    public void resetRegion() {
        // Reverts an uncommitted selection to the region last applied.
        mSelectedRegion = mAppliedRegion;
    }
    //endregion

    //region Setters
    public void resetState() {
        // Clearing the selection before applying also clears the applied region; applying first
        // would commit the old selection instead.
        setChecked(false);
        selectRegion(null);
        applySelectedRegion();
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void selectRegion(Operator.Region region) {
        this.mSelectedRegion = region;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    //endregion

    //region Getters
    public String getContactId() {
        return contactId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getFullNumber() {
        // Puts a space after the pending prefix for display: prefix "12" and number "3456" give
        // "12 3456". With no selection, only the number is returned.
        return (mSelectedRegion == null ? "" : mSelectedRegion.getPrefix() + " ") + number;
    }

    public String getNewNumber() {
        // Joins the applied prefix with no separator: "12" and "3456" give "123456".
        return (mAppliedRegion == null ? "" : mAppliedRegion.getPrefix()) + number;
    }

    public String getNumberBegining() {
        String result = "";
        int counter = 0;
        // Collects at most the first three digits and skips every other character, so "+1 (23) 45"
        // gives "123"; a number with fewer digits yields only those. A null number throws.
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) >= '0' && number.charAt(i) <= '9') {
                result += String.valueOf(number.charAt(i));
                counter++;
            }
            if (counter == 3) {
                break;
            }
        }
        return result;
    }

    public int getNumberDigitsCount() {
        int result = 0;
        // Counts only the characters 0 to 9, so "+1 (23)" gives 3.
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) >= '0' && number.charAt(i) <= '9') {
                result++;
            }
        }
        return result;
    }

    public int getPossiblePrefixesCount() {
        int result = 0;
        for (Operator operator : operators) {
            // Sums the regions across all operators; zero means no prefix is possible, which
            // ContactsProcessedAdapter shows as a warning.
            result += operator.getRegions().size();
        }
        return result;
    }

    public Operator.Region getAppliedRegion() {
        return mAppliedRegion;
    }

    public Operator.Region getSelectedRegion() {
        return mSelectedRegion;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isRegionApplied() {
        return mAppliedRegion != null;
    }

    public boolean isRegionSelected() {
        return mSelectedRegion != null;
    }
    //endregion

    //region Overriding methods
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Contact) {
            Contact contact = (Contact) o;
            // Headers match other headers by name alone. Contacts match by contactId and phoneId,
            // compared null-safely, with name and number ignored. A header never equals a contact,
            // whichever side the comparison starts from.
            if (isHeader()) {
                if (isHeader() == contact.isHeader() && getName().equals(contact.getName())) {
                    result = true;
                }
            } else {
                if (!contact.isHeader()
                        && (contactId == null ? contact.getContactId() == null : contactId.equals(contact.getContactId()))
                        && (phoneId == null ? contact.getPhoneId() == null : phoneId.equals(contact.getPhoneId()))) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int compareTo(Contact another) {
        // Orders by name with case-sensitive String.compareTo; a null name on either side throws.
        return getName().compareTo(another.getName());
    }
    //endregion
}
