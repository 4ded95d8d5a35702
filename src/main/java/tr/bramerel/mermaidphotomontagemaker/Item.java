package tr.bramerel.mermaidphotomontagemaker;

/**
 * An entry of CustomGridViewAdapter.
 */
public class Item {
}
