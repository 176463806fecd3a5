package stub;

/** One handler of the stand-in backend: answers the call and returns true, or returns false to pass it on. */
public interface Handler {
	boolean handle(Call c) throws Exception;
}
