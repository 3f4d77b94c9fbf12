package unnamed;

/**
 * Thrown when a form, dock item or menu item is added under a name that is already taken.
 */
public class DuplicateFormException extends RuntimeException
{
    public DuplicateFormException(String message)
    {
        super(message);
    }
}
