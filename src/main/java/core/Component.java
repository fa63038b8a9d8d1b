package core;

// Only a type for kind 17 ChannelHelper to hold.
public final class Component {
}
