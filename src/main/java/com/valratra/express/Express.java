package com.valratra.express;

import com.valratra.contacts.Contact;

/**
 * The contact row of this copy of the contact picker: the same thing as {@link Contact}.
 */
public class Express extends Contact {
}
