// Stand-in for the text-recognition library's internal configuration value.
package web;

public class Config {
}
