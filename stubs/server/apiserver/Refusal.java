package apiserver;

/** A refused request: the server answers HTTP 200 {"status":0,"msg":message}. */
public class Refusal extends Exception {
    public Refusal(String msg) {
        super(msg);
    }
}
